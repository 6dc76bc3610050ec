package com.zalterel.payplay.ui.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.zalterel.payplay.R;
import com.zalterel.payplay.adapter.ConcernListAdapter;
import com.zalterel.payplay.base.BaseFragment;
import com.zalterel.payplay.model.ConcernBean;
import com.zalterel.payplay.utils.DensityUtils;
import com.zalterel.payplay.view.MyItemDecoration;
import com.zalterel.payplay.viewmodel.ConcernListViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The "好友" page: the users the current user follows.
 */
public class MessageFriendFragment extends BaseFragment {

    @BindView(R.id.rv)
    RecyclerView recyclerView;

    private final List<ConcernBean> mList = new ArrayList<>();
    private ConcernListAdapter mAdapter;

    @Override
    protected int setLayout() {
        return R.layout.fragment_message_friend;
    }

    @Override
    protected void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new MyItemDecoration(DensityUtils.dip2px(getContext(), 1.5f)));
        mAdapter = new ConcernListAdapter(R.layout.item_concern_list, mList);
        recyclerView.setAdapter(mAdapter);
        ConcernListViewModel viewModel = ViewModelProviders.of(this).get(ConcernListViewModel.class);
        viewModel.getmObservableConcernList().observe(this, list -> {
            mList.clear();
            mList.addAll(list);
            mAdapter.notifyDataSetChanged();
        });
        viewModel.getConcernList();
    }
}
