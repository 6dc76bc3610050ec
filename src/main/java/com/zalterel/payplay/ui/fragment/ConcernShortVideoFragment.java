/*
 * Shows a vertical list of short videos from people the user follows, paged through
 * ConcernVideoViewModel. getData sends the current page and, when signed in, the user id. The
 * observer subscribed in onActivityCreated replaces the list on refresh or appends on load-more,
 * based on the isLoadMore flag the last gesture set. page and isLoadMore are the state shared
 * between those gestures and the observer.
 */
package com.zalterel.payplay.ui.fragment;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalterel.payplay.APP;
import com.zalterel.payplay.R;
import com.zalterel.payplay.adapter.ShortVideoAdapter;
import com.zalterel.payplay.base.BaseFragment;
import com.zalterel.payplay.model.DynamicBean;
import com.zalterel.payplay.utils.DensityUtils;
import com.zalterel.payplay.view.MyItemDecoration;
import com.zalterel.payplay.viewmodel.ConcernVideoViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ConcernShortVideoFragment extends BaseFragment {

    @BindView(R.id.rv)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private List<DynamicBean> mList;
    private ShortVideoAdapter mAdapter;
    /**
     * Supplies both the request method getDynamicVideo and the observable list read in
     * onActivityCreated.
     */
    private ConcernVideoViewModel viewModel;
    private Observer<List<DynamicBean>> observer;
    /**
     * Latest requested page: starts at 1, refresh resets it, load-more adds one, and an empty
     * reply may step it back.
     */
    private int page = 1;
    private boolean isLoadMore;

    @Override
    protected int setLayout() {
        return R.layout.fragment_concern;
    }

    @Override
    protected void initView() {
        mList = new ArrayList<>();
        viewModel = ViewModelProviders.of(this).get(ConcernVideoViewModel.class);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new MyItemDecoration(DensityUtils.dip2px(getActivity(), 6),
                true));
        // With a zero change duration, a rebound row switches at once instead of cross-fading.
        recyclerView.getItemAnimator().setChangeDuration(
                0);
        mAdapter = new ShortVideoAdapter(R.layout.item_short_video, mList);
        recyclerView.setAdapter(mAdapter);
        // Row taps are caught but do nothing.
        mAdapter.setOnItemClickListener((adapter, view, i) -> {

        });
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            page = 1;
            isLoadMore = false;
            getData();
        });
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            page += 1;
            isLoadMore = true;
            getData();
        });
        getData();
        if (observer == null) {
            observer = t -> {
                // A null or empty reply keeps the current list, steps the page back (a refresh keeps
                // page 1 while rows are shown), stops both spinners and leaves load-more enabled.
                if (t == null || t.size() == 0) {
                    // Example: a load-more from page 4 requests page 5; an empty reply returns
                    // page to 4, and the next load-more asks for 5 again.
                    if (isLoadMore || mList.isEmpty()) {
                        page--;
                    }
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    refreshLayout.setEnableLoadMore(true);
                } else {
                    // A non-empty load-more appends after the rows already shown, while a refresh
                    // first clears them so page 1 replaces everything.
                    if (isLoadMore) {
                        mList.addAll(t);
                        refreshLayout.finishLoadMore();
                        refreshLayout.setEnableLoadMore(true);
                    } else {
                        mList.clear();
                        mList.addAll(t);
                        refreshLayout.finishRefresh();
                        refreshLayout.setEnableRefresh(true);
                    }
                    // Every non-empty reply rebinds the whole adapter, which the zero change
                    // duration keeps from flickering.
                    mAdapter.notifyDataSetChanged();
                }
            };
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The observer must already be assigned by initView, because this is its only subscription
        // point.
        viewModel.getmObservableVideo().observe(this, observer);
    }

    @Override
    public void onVisible() {
        super.onVisible();
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", page + "");
        // uid is added only when the user id is non-empty; otherwise the request carries the page
        // alone.
        if (!TextUtils.isEmpty(APP.getInstance().getUid())){
            map.put("uid",APP.getInstance().getUid());
        }
        viewModel.getDynamicVideo(map);
    }


}
