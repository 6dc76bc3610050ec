/*
 * Shows a two-column grid of favourited chat rooms, fetched from WebApi twelve per page for the
 * current user. initData builds the page parameter and getCollectionChatRoomList sends it. The
 * callback passes the reply to refresh, which stops the active spinner, replaces or appends rows
 * according to isLoadMore, and turns load-more off when a page comes back short. page and
 * isLoadMore are shared between the pull gestures that set them and the callbacks that read them.
 * Tapping a room joins it through ChatRoomPlayManager.
 */
package com.zalterel.payplay.ui.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalterel.payplay.APP;
import com.zalterel.payplay.R;
import com.zalterel.payplay.WebApi;
import com.zalterel.payplay.adapter.HomeAdapter;
import com.zalterel.payplay.base.BaseMainFragment;
import com.zalterel.payplay.callback.ArrayRequestListener;
import com.zalterel.payplay.config.CommonPreferences;
import com.zalterel.payplay.manager.ChatRoomPlayManager;
import com.zalterel.payplay.model.RoomInfo;
import com.zalterel.payplay.utils.DensityUtils;
import com.zalterel.payplay.utils.Toast;
import com.zalterel.payplay.view.MyItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CollectionFragment extends BaseMainFragment {
    /**
     * Category id for this fragment, computed lazily by getType and kept once set.
     */
    private String type;
    @BindView(R.id.rv)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private HomeAdapter mAdapter;
    private List<RoomInfo> mList;
    private int page = 1;
    /**
     * Starts true, so the first result from initView is appended to the empty list and ends the
     * load-more spinner, not the refresh one.
     */
    private boolean isLoadMore = true;


    /**
     * The first call derives the value from MainFragment.currentIndex: index 0 gives "-1", and
     * index 3 gives the id of category entry 2. Later calls return the cached value until setType
     * replaces it.
     */
    public String getType() {
        if (type == null) {
            if (MainFragment.currentIndex == 0) {
                type = "-1";
            } else {
                type = CommonPreferences.getCategory().get(MainFragment.currentIndex - 1).getId() + "";
            }
        }
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_collection;
    }

    @Override
    protected void initView() {
        mList = new ArrayList<>();
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new MyItemDecoration(DensityUtils.dip2px(getActivity(), 5), true));
        mAdapter = new HomeAdapter(R.layout.item_home, mList);
        recyclerView.setAdapter(mAdapter);
        initData();
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Guards against a click position beyond the current rows, e.g. a tap landing while
            // the list is being replaced.
            if (mList.size() <= position) {
                return;
            }
            ChatRoomPlayManager.getInstance().joinChatRoom1(getContext(), mList.get(position));
        });
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            page = 1;
            isLoadMore = false;
            initData();

        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            page += 1;
            isLoadMore = true;
            initData();
        });
    }


    private void getChatRoomList(HashMap<String, String> map) {
        map.put("uid", APP.getInstance().getUid());
        map.put("number", "12");
        WebApi.getChatRoomList(map, new ArrayRequestListener<RoomInfo>() {
            @Override
            public void onSuccess(List<RoomInfo> roomInfoList) {
                if (isVisible()) {
                    refresh(roomInfoList);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                Toast.showToast(msg);
            }
        });
    }

    private void getCollectionChatRoomList(HashMap<String, String> map) {
        // Without user info the session is logged out and no request is sent, so page and spinners
        // keep whatever state the gesture left them in.
        if (APP.getInstance().getmUserInfo() == null) {
            APP.getInstance().logout();
            Toast.showToast("");
            return;
        }
        map.put("uid", APP.getInstance().getUid());
        // Twelve rooms are requested per page.
        map.put("number", "12");
        WebApi.getCollectionChatRoomList(map, new ArrayRequestListener<RoomInfo>() {

            @Override
            public void onSuccess(List<RoomInfo> roomInfoList) {
                // Replies that arrive while the fragment is not visible are dropped, leaving the
                // list unchanged.
                if (isVisible()) {
                    refresh(roomInfoList);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                Toast.showToast(msg);
                // Only a failed load-more steps the page back; a failed refresh stays on page 1.
                if (isLoadMore) {
                    page--;
                }
                if (refreshLayout != null) {
                    refreshView(isLoadMore);
                }
            }
        });
    }

    private void refresh(List<RoomInfo> roomInfoList) {
        // The spinner for the current mode is stopped first, whatever the reply holds.
        refreshView(isLoadMore);
        if (roomInfoList == null || roomInfoList.size() == 0) {
            // An empty reply steps the page back in both modes; a refresh also empties the grid.
            // Example: an empty refresh moves page from 1 to 0, and initData then still sends "1".
            page--;
            if (!isLoadMore) {
                mList.clear();
                mAdapter.notifyDataSetChanged();
            }
            if (refreshLayout != null) {
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                refreshLayout.setEnableLoadMore(true);
            }
        } else {
            // A page of four or fewer rooms is taken as the last one, so 3 rows turn load-more off
            // and 12 leave it on.
            if (roomInfoList.size() <= 4) {
                refreshLayout.setEnableLoadMore(false);
            } else {
                refreshLayout.setEnableLoadMore(true);
            }
            if (!isLoadMore) {
                mList.clear();
            }
            mList.addAll(roomInfoList);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
    }

    private void initData() {
        HashMap<String, String> map = new HashMap<>();
        // Maps page 0, which an empty first reply can leave behind, to 1 so the server never sees
        // page 0.
        map.put("page", (page == 0 ? 1 : page) + "");
        getCollectionChatRoomList(map);
    }

    /**
     * The parameter shadows the field, so callers pick which spinner to stop.
     */
    private void refreshView(boolean isLoadMore) {
        if (!isLoadMore) {
            refreshLayout.finishRefresh();
            refreshLayout.setEnableRefresh(true);
        } else {
            refreshLayout.finishLoadMore();
            refreshLayout.setEnableLoadMore(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
