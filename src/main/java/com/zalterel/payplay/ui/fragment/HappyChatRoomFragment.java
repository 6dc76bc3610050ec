/*
 * Lists one category's chat rooms in a two-column grid, fetched page by page from
 * WebApi.getChatRoomList. initView sends the first request. Pull-to-refresh resets to page 1 and
 * replaces the rows, and load-more requests the following page and appends it. page and isLoadMore
 * carry the kind of request from the gesture listener into the asynchronous callback. There
 * refresh or onFailure updates page, the row list and the refresh layout. Tapping a room passes it
 * to ChatRoomPlayManager to join.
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

public class HappyChatRoomFragment extends BaseMainFragment{

    @BindView(R.id.rv)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private List<RoomInfo> mList;
    private HomeAdapter mAdapter;

    /**
     * Page of the latest request. Because isLoadMore starts true, the first load is treated as an
     * append to the empty list.
     */
    private int page = 1;
    private boolean isLoadMore = true;
    private String type;

    /**
     * When setType has not set a type, this lazily uses the id of the stored category at index 1.
     * The stored list must then hold at least two entries.
     */
    public String getType() {
        if (null == type){
            List<Category> list = CommonPreferences.getCategory();
            type = ""+ list.get(1).getId();
        }
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    protected void initView() {
        mList = new ArrayList<>();
        GridLayoutManager manager = new GridLayoutManager(getContext(),2);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new MyItemDecoration(DensityUtils.dip2px(getActivity(),5),true));
        mAdapter = new HomeAdapter(R.layout.item_home,mList);
        recyclerView.setAdapter(mAdapter);
        initData();

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // A tap at a position past the end of the current list does nothing.
            if (mList.size() <= position){
                return;
            }
            ChatRoomPlayManager.getInstance().joinChatRoom1(getContext(),mList.get(position));
        });

        refreshLayout.setOnRefreshListener(refreshlayout -> {
            page = 1;
            isLoadMore = false;
            initData();
        });
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            page ++;
            isLoadMore = true;
            initData();
        });
    }

    /**
     * Adds the user id and a page size of 12 to the page and type from initData.
     */
    private void getChatRoomList(HashMap<String,String> map){
        map.put("uid", APP.getInstance().getUid());
        map.put("number","12");
        WebApi.getChatRoomList(map, new ArrayRequestListener<RoomInfo>() {
            @Override
            public void onSuccess(List<RoomInfo> list) {
                refresh(list);
            }

            @Override
            public void onFailure(int code, String msg) {
                Toast.showToast(msg);
                if (isLoadMore) {
                    page--;
                }
                if (refreshLayout != null) {
                    refreshView(isLoadMore);
                }
            }
        });
    }


    private void refresh(List<RoomInfo> list){
        // Skips all UI work when the bound refresh layout is null, as it is after the views are
        // unbound.
        if (refreshLayout == null){
            return;
        }
        refreshView(isLoadMore);
        if (list != null && list.size() != 0) {
            // Four or fewer rooms turns load-more off.
            if (list.size() <= 4) {
                refreshLayout.setEnableLoadMore(false);
            } else {
                refreshLayout.setEnableLoadMore(true);
            }
            // Refresh results replace the rows, and load-more results are appended.
            if (!isLoadMore) {
                mList.clear();
            }
            mList.addAll(list);
            mAdapter.notifyDataSetChanged();
        } else {
            // Nothing came back for this page, so step back to the last loaded one
            --page;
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

    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
    }

    private void initData(){
        HashMap<String,String> map = new HashMap<>();
        // A page of 0 is sent as 1. Example: after an empty refresh, page falls from 1 to 0, and
        // the next load-more brings it back to 1 and fetches page 1.
        map.put("page",(page == 0 ? 1 : page) + "");
        map.put("type",(getType()));
        getChatRoomList(map);
    }

    /**
     * Finishes the indicator that matches the request kind and turns that gesture back on. The
     * parameter hides the field with the same name.
     */
    private void refreshView(boolean isLoadMore){
        if (!isLoadMore) {
            refreshLayout.finishRefresh();
            refreshLayout.setEnableRefresh(true);
        } else {
            refreshLayout.finishLoadMore();
            refreshLayout.setEnableLoadMore(true);
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_collection;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
