/*
 * Lists one user's dynamics, chosen by otherId, with refresh and load-more through
 * RecommendDynamicViewModel. getData only posts the request, and the reply arrives through the
 * LiveData observer registered in onActivityCreated. That registration relies on initView having
 * already created viewModel and observer. Tapping a row opens DynamicDetailsActivity with that
 * item, and returning from any started activity reloads.
 */
package com.zalterel.payplay.ui.fragment;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalterel.payplay.APP;
import com.zalterel.payplay.R;
import com.zalterel.payplay.WebApi;
import com.zalterel.payplay.adapter.DynamicAdapter;
import com.zalterel.payplay.base.BaseFragment;
import com.zalterel.payplay.callback.ModelRequestListener;
import com.zalterel.payplay.model.DynamicBean;
import com.zalterel.payplay.ui.activity.DynamicDetailsActivity;
import com.zalterel.payplay.utils.DensityUtils;
import com.zalterel.payplay.view.MyItemDecoration;
import com.zalterel.payplay.viewmodel.RecommendDynamicViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PersonalDynamicFragment extends BaseFragment {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv)
    RecyclerView recyclerView;
    private DynamicAdapter mAdapter;
    private List<DynamicBean> mList;
    private int page = 1;
    private RecommendDynamicViewModel viewModel;
    /**
     * Sent as "otheruid", so it must be set before initView makes the first request.
     */
    private String otherId;
    private Observer<List<DynamicBean>> observer;
    /**
     * Defaults to false, so the first load replaces the list as a refresh would.
     */
    private boolean isLoadMore;

    public void setOtherId(String otherId) {
        this.otherId = otherId;
    }

    @Override
    protected void initView() {
        // Scoped to this fragment, so the same ViewModel and its LiveData are returned while the
        // fragment lives.
        viewModel = ViewModelProviders.of(this).get(RecommendDynamicViewModel.class);
        mList = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new MyItemDecoration(DensityUtils.dip2px(getActivity(), 1.5f)));
        mAdapter = new DynamicAdapter(R.layout.item_dynamic_fragment, mList);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, i) -> {
            Intent intent = new Intent(getActivity(), DynamicDetailsActivity.class);
            intent.putExtra("item", mList.get(i));
            startActivity(intent);
        });
        refreshLayout.setOnRefreshListener((refreshlayout) -> {
            page = 1;
            isLoadMore = false;
            getData();
        });
        refreshLayout.setOnLoadMoreListener((refreshlayout) -> {
            page = page + 1;
            isLoadMore = true;
            getData();
        });

        // The request goes out before the observer exists. LiveData hands its latest value to the
        // observer once it becomes active after onActivityCreated.
        getData();
        // Built only once per fragment instance, so onActivityCreated always observes with the
        // same observer.
        if (observer == null) {
            observer = (List<DynamicBean> result) -> {
                // An empty or null reply rolls the page back so load-more retries the same page
                // (a refresh keeps page 1 while rows are shown). Both animations are ended because
                // either kind of load may have started this request.
                if (result == null || result.size() == 0) {
                    if (isLoadMore || mList.isEmpty()) page = page - 1;
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    return;

                } else {
                    // A load-more appends the page, and a refresh replaces all rows. Each ends
                    // only its own animation.
                    if (isLoadMore) {
                        mList.addAll(result);
                        refreshLayout.finishLoadMore();
                    } else {
                        mList.clear();
                        mList.addAll(result);
                        refreshLayout.finishRefresh();
                    }
                    mAdapter.notifyDataSetChanged();
                }
            };
        }
    }

    /**
     * Sends a delete request for the given dynamic id with the current uid. Both callbacks ignore
     * the outcome, so the list is not changed here.
     */
    private void deletDynamic(String id) {
        HashMap<String, String> param = new HashMap<>();
        param.put("uid", APP.getInstance().getUid());
        param.put("id", id);
        WebApi.deletDynamic(param, new ModelRequestListener<String>() {

            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Bound to this fragment's lifecycle, so replies are delivered only while it is started.
        viewModel.getmObservablePersonal().observe(this, observer);
    }

    private void getData() {

        HashMap<String, String> param = new HashMap<>();
        param.put("page", page + "");
        param.put("otheruid", otherId);
        param.put("type", 1 + "");
        // The uid is added only when it is non-empty.
        if (!TextUtils.isEmpty(APP.getInstance().getUid()))
            param.put("uid", APP.getInstance().getUid());
        viewModel.getPersonalDynamicList(param);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reuses the current page and isLoadMore, so the reply is handled like the last refresh or
        // load-more.
        getData();
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_concern;
    }
}
