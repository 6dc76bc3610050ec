/*
 * Shows chat rooms in a two-column grid and loads them page by page, 12 rows per request. A pull
 * to refresh sets page to 1, and a load-more increments it. Both then call initData, which adds
 * the page and type and passes the map to getChatRoomList. The WebApi reply goes to refresh, which
 * replaces rows after a refresh and appends them after a load-more. The reply reads the shared
 * page and isLoadMore fields, so the listeners must set these before they send the request.
 * Tapping a room hands that RoomInfo to ChatRoomPlayManager to join.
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

public class MusicChatRoomFragment extends BaseMainFragment{


    @BindView(R.id.rv)
    RecyclerView recyclerView;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private HomeAdapter mAdapter;
    private List<RoomInfo> mList;

    private int page = 1;
    /**
     * Starts true, so the first request from initView appends to the empty list, and a failure
     * there rolls page back to 0.
     */
    private boolean isLoadMore = true;
    private String type;

    public String getType() {
        if (type==null){
            // When no type was set, this uses the id of the fourth stored category (index 3) and
            // caches it until setType replaces it.
            type=((Category) CommonPreferences.getCategory().get(3)).getId()+"";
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
        recyclerView.addItemDecoration(new MyItemDecoration(DensityUtils.dip2px(getActivity(),5),true));

        mAdapter = new HomeAdapter(R.layout.item_home,mList);
        recyclerView.setAdapter(mAdapter);

        initData();


        mAdapter.setOnItemClickListener((adapter, view, i) -> {
            // Ignores taps at positions past the end of mList, such as a tap that lands after a
            // refresh emptied the list.
            if (mList.size()<=i){
                return;
            }
            ChatRoomPlayManager.getInstance().joinChatRoom1(getContext(),mList.get(i));
        });

        refreshLayout.setOnRefreshListener(refreshLayout -> {
            page = 1;
            isLoadMore = false;
            initData();
        });

        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            page++;
            isLoadMore = true;
            initData();
        });


    }

    private void getChatRoomList(HashMap<String, String> map) {
        map.put("uid", APP.getInstance().getUid());
        // Asks for 12 rows per page.
        map.put("number","12");
        WebApi.getChatRoomList(map, new ArrayRequestListener<RoomInfo>() {
            @Override
            public void onSuccess(List<RoomInfo> list) {
                refresh(list);
            }

            @Override
            public void onFailure(int code, String message) {
                Toast.showToast(message);
                // Only a failed load-more undoes its page++, so the next load-more asks for the
                // same page again.
                if (isLoadMore) {
                    page--;
                }
                if (refreshLayout != null) {
                    // Both gestures are finished because the failed request may have come from
                    // either one.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    private void refresh(List<RoomInfo> list){
        if (refreshLayout==null){
            return;
        }
        if (list!=null&&list.size()!=0){
            // A reply of 4 rows or fewer is treated as the last page: 3 rows turn load-more off,
            // and 5 rows leave it on.
            if (list.size()<=4){
                refreshLayout.setEnableLoadMore(false);
            }else {
                refreshLayout.setEnableLoadMore(true);
            }
            if (!isLoadMore){
                mList.clear();
            }
            mList.addAll(list);
            mAdapter.notifyDataSetChanged();
        }else {
            // An empty or null reply rolls page back in either mode. After an empty refresh, page
            // becomes 0, and initData still sends that as "1".
            page--;
            // Only a refresh empties the shown rows; an empty load-more keeps them.
            if (!isLoadMore) {
                mList.clear();
                mAdapter.notifyDataSetChanged();
            }
            if (refreshLayout!=null){
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                refreshLayout.setEnableLoadMore(true);
            }
        }
        refreshView(isLoadMore);
        // Repeats the short-page check because refreshView, after a load-more, has just turned
        // load-more back on.
        if (list!=null&&list.size()!=0&&list.size()<=4){
            refreshLayout.setEnableLoadMore(false);
        }
    }




    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
    }

    private void initData(){
        HashMap<String, String> map = new HashMap<>();
        // Page is 0 after a first load or a refresh came back empty or failed, and it is sent as
        // page 1.
        map.put("page", page == 0 ? "1" : page + "");
        map.put("type", getType());
        getChatRoomList(map);
    }

    /**
     * The parameter shadows the field. refresh passes the field, so this closes the gesture that
     * the current reply answers.
     */
    private void refreshView(boolean isLoadMore){
        if (!isLoadMore){
            refreshLayout.finishRefresh();
            refreshLayout.setEnableRefresh(true);
        }else {
            refreshLayout.finishLoadMore();
            refreshLayout.setEnableLoadMore(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
