/*
 * Shows recommended chat rooms in a two column grid and pages through them with
 * WebApi.getRecommendChatRoomList, twelve rooms per request. initData turns page into a request,
 * and the success callback hands the list to refresh. refresh closes the indicator through
 * refreshView, then replaces or extends mList depending on isLoadMore. Tapping a room joins it
 * through ChatRoomPlayManager.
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

public class RecommendChatRoomFragment extends BaseMainFragment {

    @BindView(R.id.rv)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private HomeAdapter mAdapter;
    private List<RoomInfo> mList;

    private String type;
    private int page = 1;
    /**
     * Starts true, so the first load from initView is handled as a load more: rows are appended to
     * the empty list and the load more indicator is the one closed.
     */
    private boolean isLoadMore = true;

    public String getType() {
        // Falls back lazily to the id of the entry at index 1 of the stored categories, so that
        // list needs at least two entries when no type was set.
        if (type == null) {
            type = ((Category) CommonPreferences.getCategory().get(1)).getId() + "";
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
        final GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new MyItemDecoration(DensityUtils.dip2px(getActivity(), 5), true));
        mAdapter = new HomeAdapter(R.layout.item_home, mList);
        recyclerView.setAdapter(mAdapter);
        // 初始化数据
        initData();
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Ignores taps on positions the list no longer holds.
            if (mList.size() <= position) return;
            ChatRoomPlayManager.getInstance().joinChatRoom1(getContext(), mList.get(position));
        });

        refreshLayout.setOnRefreshListener(refreshLayout -> {
            page = 1;
            isLoadMore = false;
            initData();
        });

        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            page = page + 1;
            isLoadMore = true;
            initData();
        });
    }

    private void getRecommendChatRoomList(HashMap<String, String> map) {
        // Asks for 12 rooms per page on behalf of the logged in uid.
        map.put("uid", APP.getInstance().getUid());
        map.put("number", "12");
        WebApi.getRecommendChatRoomList(map, new ArrayRequestListener<RoomInfo>() {
            @Override
            public void onSuccess(List<RoomInfo> list) {
                refresh(list);
            }

            @Override
            public void onFailure(int code, String msg) {
                // On failure a toast is shown, the load-more increment is taken back and the indicators are closed.
                Toast.showToast(msg);
                // A response can arrive after the bound views are gone; the null check keeps it
                // from touching the refresh layout.
                if (refreshLayout == null) {
                    return;
                }
                if (isLoadMore) {
                    page = page - 1;
                }
                refreshView(isLoadMore);
            }
        });
    }

    private void refresh(List<RoomInfo> list) {
        if (refreshLayout == null) {
            return;
        }
        refreshView(isLoadMore);
        if (list == null || list.size() == 0) {
            // page is lowered on any empty result, refresh included. Example: the first request
            // for page 1 comes back empty, page drops to 0, initData would still send "1", and the
            // next load more raises page back to 1.
            page = page - 1;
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
            // A page of four or fewer rooms is treated as the last one and load more is turned
            // off; a full page of 12 leaves it on.
            if (list.size() <= 4) {
                refreshLayout.setEnableLoadMore(false);
            } else {
                refreshLayout.setEnableLoadMore(true);
            }
            if (!isLoadMore) {
                mList.clear();
            }
            mList.addAll(list);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
    }

    private void initData() {
        HashMap<String, String> map = new HashMap<>();
        // page can be 0 after an empty first page, so 0 is sent as 1.
        map.put("page", ((page == 0 ? 1 : page) + ""));
        getRecommendChatRoomList(map);
    }

    private void refreshView(boolean isLoadMore) {
        // Closes only the indicator of the gesture that started the request and re-enables that
        // gesture for the next pull.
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
