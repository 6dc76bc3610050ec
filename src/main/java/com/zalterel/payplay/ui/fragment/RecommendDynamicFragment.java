/*
 * Shows the recommended feed of posts in a vertical list, paged through
 * RecommendDynamicViewModel's dynamic LiveData. Refresh and load more set page and isLoadMore
 * before getData. The observer registered in onActivityCreated then replaces or extends mList to
 * match. Row buttons send likes and follow changes through CommonCollectionViewModel and flip the
 * row's state locally without waiting for a reply. The gift button opens the gift panel for the
 * post's author.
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
import android.widget.TextView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalterel.payplay.APP;
import com.zalterel.payplay.R;
import com.zalterel.payplay.adapter.DynamicAdapter;
import com.zalterel.payplay.base.BaseFragment;
import com.zalterel.payplay.manager.GiftManager;
import com.zalterel.payplay.model.DynamicBean;
import com.zalterel.payplay.ui.activity.DynamicDetailsActivity;
import com.zalterel.payplay.utils.DensityUtils;
import com.zalterel.payplay.view.MyItemDecoration;
import com.zalterel.payplay.viewmodel.CommonCollectionViewModel;
import com.zalterel.payplay.viewmodel.RecommendDynamicViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecommendDynamicFragment extends BaseFragment {

    @BindView(R.id.rv)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private RecommendDynamicViewModel viewModel;
    private CommonCollectionViewModel collectionViewModel;
    private Observer<List<DynamicBean>> observer;
    private DynamicAdapter mAdapter;
    private List<DynamicBean> mList;
    private int page = 1;
    private boolean isLoadMore;

    @Override
    protected int setLayout() {
        return R.layout.fragment_concern;
    }

    @Override
    protected void initView() {
        collectionViewModel = ViewModelProviders.of(this).get(CommonCollectionViewModel.class);
        viewModel = ViewModelProviders.of(this).get(RecommendDynamicViewModel.class);
        mList = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new MyItemDecoration(DensityUtils.dip2px(getActivity(), 1.5f)));
        mAdapter = new DynamicAdapter(R.layout.item_dynamic_fragment, mList);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(getActivity(), DynamicDetailsActivity.class);
            // The clicked bean goes to the details screen under the "item" key.
            intent.putExtra("item", mList.get(position));
            startActivity(intent);
        });
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_favour) {
                sendLike(mList.get(position));
                // The icon is flipped after the request is sent and before isLike is read from it,
                // so isLike holds the new state; the same like request is sent in both directions.
                view.setSelected(!view.isSelected());
                mList.get(position).setIsLike(view.isSelected() ? 1 : 0);
            } else if (view.getId() == R.id.iv_give) {
                GiftManager.getInstance().showRoomGift(getActivity(), mList.get(position).getUid(), "", "", null);
            } else if (view.getId() == R.id.tv_concern) {
                // setConcern changes the selected state first, so the two lines below read the new
                // state. Tapping an unfollowed author selects the button, sends status "1" and
                // sets relation to "1"; tapping again sends "2" and sets relation to "0".
                setConcern((TextView) view, !view.isSelected());
                sendCollection(view.isSelected() ? "1" : "2", mList.get(position).getUid());
                mList.get(position).setRelation(view.isSelected() ? "1" : "0");
            }

        });
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            page = 1;
            isLoadMore = false;
            getData();
        });

        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            page++;
            isLoadMore = true;
            getData();
        });
        // The first page is requested during initView; the observer built below receives it once
        // onActivityCreated registers it.
        getData();

        if (observer == null) {
            observer = list -> {
                // A non-empty page is appended on load more and replaces the rows otherwise; this
                // observer never changes the refresh or load more switches.
                if (list != null && list.size() != 0) {
                    if (isLoadMore) {
                        mList.addAll(list);
                        refreshLayout.finishLoadMore();
                    } else {
                        mList.clear();
                        mList.addAll(list);
                        refreshLayout.finishRefresh();
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    // An empty or null page takes back the page++ of load more, so the same page
                    // is asked for again. After an empty refresh page stays at 1 while rows are
                    // shown, so the next load more doesn't ask for them again.
                    if (isLoadMore || mList.isEmpty()) page--;
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
            };
        }
    }

    private void sendLike(DynamicBean dynamicBean) {
        HashMap<String, String> map = new HashMap<>();
        // The moment id joins the author uid and the post id with a dot.
        map.put("momentid", dynamicBean.getUid() + "." + dynamicBean.getId());
        collectionViewModel.sendLike(map);
    }

    /**
     * Selected state, label and text colour are always set together, so the button's look follows
     * the selected state that the click handler reads back.
     */
    private void setConcern(TextView tv_concern, boolean Concern) {
        if (Concern) {
            tv_concern.setSelected(true);
            tv_concern.setText(getResources().getString(R.string.concerned));
            tv_concern.setTextColor(getResources().getColor(R.color.white));
        } else {
            tv_concern.setSelected(false);
            tv_concern.setText(getResources().getString(R.string.concern));
            tv_concern.setTextColor(getResources().getColor(R.color.tab_normal_color));
        }
    }

    /**
     * @param status 1关注 2移除关注
     */
    private void sendCollection(String status, String soleId) {
        HashMap<String, String> map = new HashMap<>();
        // type is always "1" here, and the target is the post author's uid.
        map.put("soleid", soleId);
        map.put("type", "1");
        map.put("status", status);
        collectionViewModel.sendCollection(map);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needs the observer created in initView, so initView must run first.
        viewModel.getmObservableDynamic().observe(this, observer);
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        // type is fixed to "1", and uid is added only when a user is logged in.
        map.put("page", "" + page);
        map.put("type", "1");
        if (!TextUtils.isEmpty(APP.getInstance().getUid())) {
            map.put("uid", APP.getInstance().getUid());
        }
        viewModel.getDynamicList(map);
    }
}
