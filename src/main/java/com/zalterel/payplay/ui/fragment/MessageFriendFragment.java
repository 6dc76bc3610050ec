/*
 * Lists the users the current user follows and keeps that list current through two view models
 * scoped to this fragment. Each list pushed by the concern view model replaces the contents of
 * mList in place, and the adapter redraws from that same list. The collection view model sends the
 * unfollow request, and any value it emits triggers a full reload of the concern list instead of a
 * local removal. Row child clicks branch on the view id: the delete view unfollows, and any other
 * child opens the profile.
 */
package com.zalterel.payplay.ui.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.zalterel.payplay.R;
import com.zalterel.payplay.adapter.ConcernListAdapter;
import com.zalterel.payplay.base.BaseFragment;
import com.zalterel.payplay.model.ConcernBean;
import com.zalterel.payplay.ui.activity.UserInfoActivity;
import com.zalterel.payplay.utils.DensityUtils;
import com.zalterel.payplay.view.MyItemDecoration;
import com.zalterel.payplay.viewmodel.CommonCollectionViewModel;
import com.zalterel.payplay.viewmodel.ConcernListViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The "好友" page: the users the current user follows. "取消关注" unfollows (and the list is loaded
 * again); a tap on the row opens the profile.
 */
public class MessageFriendFragment extends BaseFragment {

    @BindView(R.id.rv)
    RecyclerView recyclerView;

    /**
     * This list is shared with the adapter by reference, so it is changed in place and never
     * reassigned.
     */
    private final List<ConcernBean> mList = new ArrayList<>();
    private ConcernListAdapter mAdapter;

    @Override
    protected int setLayout() {
        return R.layout.fragment_message_friend;
    }

    @Override
    protected void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The 1.5 dp spacing is converted to pixels for the current screen density.
        recyclerView.addItemDecoration(new MyItemDecoration(DensityUtils.dip2px(getContext(), 1.5f)));
        mAdapter = new ConcernListAdapter(R.layout.item_concern_list, mList);
        recyclerView.setAdapter(mAdapter);
        ConcernListViewModel viewModel = ViewModelProviders.of(this).get(ConcernListViewModel.class);
        viewModel.getmObservableConcernList().observe(this, list -> {
            mList.clear();
            mList.addAll(list);
            mAdapter.notifyDataSetChanged();
        });
        // This is the first load. Later loads come only from the collection observer below.
        viewModel.getConcernList();
        CommonCollectionViewModel collection = ViewModelProviders.of(this).get(CommonCollectionViewModel.class);
        // The emitted value is ignored, so any response to the unfollow request, whatever it
        // holds, reloads the whole list.
        collection.getmObservableCollection().observe(this, s -> viewModel.getConcernList());
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // position indexes mList directly, which is valid because the adapter renders that
            // same list.
            String uid = mList.get(position).getUid();
            if (view.getId() == R.id.delete) {
                HashMap<String, String> map = new HashMap<>();
                // These are the unfollow parameters: the row's uid as soleid, with type "1" and
                // status "2".
                map.put("soleid", uid);
                map.put("type", "1");
                map.put("status", "2");
                collection.sendCollection(map);
            } else {
                // The uid from the tapped row is passed as the "uid" extra.
                startActivity(new Intent(getContext(), UserInfoActivity.class).putExtra("uid", uid));
            }
        });
    }
}
