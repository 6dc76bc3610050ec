/*
 * Shows chat rooms in a two-column grid, fetched from the server twelve at a time for one room
 * type. Pull-to-refresh reloads page 1 and replaces the list, while load-more asks for the next
 * page and appends to it. Both gestures go through initData and getChatRoomList, and the result
 * comes back to refresh or to the failure handler. The page and isLoadMore fields carry the
 * request's context across to that callback. Tapping a room joins it through ChatRoomPlayManager.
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
import com.zalterel.payplay.model.Category;
import com.zalterel.payplay.model.RoomInfo;
import com.zalterel.payplay.utils.DensityUtils;
import com.zalterel.payplay.utils.Toast;
import com.zalterel.payplay.view.MyItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShowChatRoomFragment extends BaseMainFragment {
    @BindView(R.id.rv)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private List<RoomInfo> mList;
    private HomeAdapter mAdapter;
    /**
     * 1-based page number sent to the server. A failed or empty load-more steps it back, so the
     * next scroll asks for the same page again.
     */
    private int page=1;
    private String type;
    /**
     * Tells the response handlers whether the reply belongs to a pull-to-refresh (false, the list
     * is replaced) or a load-more (true, rows are appended).
     */
    private boolean isLoadMore=true;

    /**
     * When no type was set, this falls back to the id of the first stored category, as a string.
     * That value then stays until setType changes it.
     */
    public String getType() {
        if (type==null){
            type=((Category) CommonPreferences.getCategory().get(0)).getId()+"";
        }
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    protected void initView() {
        mList = new ArrayList<>();
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new MyItemDecoration(DensityUtils.dip2px(getActivity(), 5f), true));
        mAdapter = new HomeAdapter(R.layout.item_home, mList);
        recyclerView.setAdapter(mAdapter);
        initData();

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Ignores a click whose position no longer exists in the list.
            if (mList.size() <= position) return;
            ChatRoomPlayManager.getInstance().joinChatRoom1(getContext(), mList.get(position));
        });

        refreshLayout.setOnRefreshListener(refreshlayout -> {
            page=1;
            isLoadMore=false;
            initData();
        });

        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            page++;
            isLoadMore=true;
            initData();
        });
    }

    /**
     * Adds the user id and a page size of 12 to the caller's query and sends it. Success goes to
     * refresh. Failure shows the message, undoes a load-more page step and stops the spinner.
     */
    private void getChatRoomList(HashMap<String, String> map) {
        map.put("uid", APP.getInstance().getUid());
        map.put("number", "12");
        WebApi.getChatRoomList(map, new ArrayRequestListener<RoomInfo>() {

            @Override
            public void onSuccess(List<RoomInfo> list) {
                refresh(list);
            }

            @Override
            public void onFailure(int code, String message) {
              Toast.showToast(message);
              if (isLoadMore) page--;
              if (refreshLayout != null) refreshView(isLoadMore);
            }

        });
    }

    private void refresh(List<RoomInfo> list) {
        // Drops the response when the fragment is not visible, leaving the list and the layout as
        // they are.
        if (!isVisible()) return;
        if (list != null && list.size() != 0) {
            if (refreshLayout != null) {
                // A page of four or fewer rooms turns load-more off, and more than four turns it
                // on.
                if (list.size() <= 4) {
                    refreshLayout.setEnableLoadMore(false);
                } else {
                    refreshLayout.setEnableLoadMore(true);
                }
            }
            if (!isLoadMore) {
                mList.clear();
            }
            mList.addAll(list);
            mAdapter.notifyDataSetChanged();
        } else {
            // An empty page undoes the page step. After a load-more on page 3, page goes back to
            // 2. After a refresh, page drops to 0, which initData sends as 1.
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
        }
        refreshView(isLoadMore);
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_collection;
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
    }

    private void initData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", (page == 0 ? 1 : page) + "");
        map.put("type", getType());
        getChatRoomList(map);
    }

    private void refreshView(boolean isLoadMore) {
        // Only the gesture that started the request is finished, and a refresh also re-enables
        // pull-to-refresh.
        if (!isLoadMore) {
            refreshLayout.finishRefresh();
            refreshLayout.setEnableRefresh(true);
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
