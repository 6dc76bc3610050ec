/*
 * Shows a vertical list of dynamic posts bound to the observable list in
 * RecommendDynamicViewModel. The pull gestures set page and isLoadMore and call getData, while the
 * observer registered in onActivityCreated replaces the list on refresh or appends on load-more,
 * then rebinds the adapter. Tapping any row opens DynamicDetailsActivity.
 */
package com.zalterel.payplay.ui.fragment;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalterel.payplay.R;
import com.zalterel.payplay.adapter.DynamicAdapter;
import com.zalterel.payplay.base.BaseFragment;
import com.zalterel.payplay.model.DynamicBean;
import com.zalterel.payplay.ui.activity.DynamicDetailsActivity;
import com.zalterel.payplay.utils.DensityUtils;
import com.zalterel.payplay.view.MyItemDecoration;
import com.zalterel.payplay.viewmodel.RecommendDynamicViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ConcernDynamicFragment extends BaseFragment {

    @BindView(R.id.rv)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private List<DynamicBean> mList;
    private DynamicAdapter mAdapter;
    private RecommendDynamicViewModel viewModel;
    /**
     * Created once in initView and subscribed in onActivityCreated, so initView has to run first.
     */
    private Observer<List<DynamicBean>> observer;
    private int page = 1;
    private boolean isLoadMore;

    @Override
    protected int setLayout() {
        return R.layout.fragment_concern;
    }

    @Override
    protected void initView() {
        viewModel = ViewModelProviders.of(this).get(RecommendDynamicViewModel.class);
        mList = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new MyItemDecoration(DensityUtils.dip2px(getActivity(), 1.5f)));
        mAdapter = new DynamicAdapter(R.layout.item_dynamic_fragment, mList);
        recyclerView.setAdapter(mAdapter);
        // The details screen is opened with no extras, so every row leads to the same screen.
        mAdapter.setOnItemClickListener((adapter, view, i) ->
                startActivity(new Intent(getActivity(), DynamicDetailsActivity.class)));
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
                if (t == null || t.size() == 0) {
                    // Any empty reply steps the page back, even on refresh, so page can fall to 0,
                    // and the next load-more then asks for page 1.
                    page--;
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                } else {
                    if (isLoadMore) {
                        mList.addAll(t);
                        refreshLayout.finishLoadMore();
                    } else {
                        mList.clear();
                        mList.addAll(t);
                        refreshLayout.finishRefresh();
                    }
                    // Only non-empty replies touch the rows; the empty branch just stops the
                    // spinners.
                    mAdapter.notifyDataSetChanged();
                }
            };
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Delivery is tied to this fragment's lifecycle and goes to the observer built in
        // initView.
        viewModel.getmObservableDynamic().observe(this, observer);
    }

    // The request map is built but no request is sent.
    private void getData() {
        HashMap<String,String >map = new HashMap<>();
        map.put("page",""+page);
    }
}
