/*
 * Hosts the message screen as a two-page pager with tab headers, pairing each fragment in
 * mFragments with the title at the same index in mTitles. initView builds both pages, hands them
 * to MsgFragmentAdapter, and links the tabs to the pager.
 */
package com.zalterel.payplay.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.zalterel.payplay.R;
import com.zalterel.payplay.adapter.MsgFragmentAdapter;
import com.zalterel.payplay.base.BaseMainFragment;
import com.zalterel.payplay.ui.activity.AddFriendsActivity;
import com.zalterel.payplay.view.ViewPagerFixed;

public class MessageFragment extends BaseMainFragment {

    @BindView(R.id.tab)
    TabLayout mTab;
    @BindView(R.id.viewpager)
    ViewPagerFixed mViewPager;
    @BindView(R.id.iv_add)
    ImageView ivAdd;

    /**
     * Index 0 titles MessageTabFragment and index 1 titles MessageFriendFragment, so the two
     * arrays must stay the same length.
     */
    private String[] mTitles = {"消息", "好友"};
    private Fragment[] mFragments = new Fragment[2];


    public static MessageFragment newInstance() {
        Bundle args = new Bundle();
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_message;
    }

    @Override
    protected void initView() {
        mTab.addTab(mTab.newTab());

        mFragments[0] = new MessageTabFragment();
        mFragments[1] = new MessageFriendFragment();
        mViewPager.setAdapter(new MsgFragmentAdapter(getChildFragmentManager(), mFragments, mTitles));
        mTab.setupWithViewPager(mViewPager);
        // The add-friends icon gets a click handler but is hidden right after, so it cannot be
        // tapped until it is made visible again.
        ivAdd.setOnClickListener(view -> startActivity(new Intent(getActivity(), AddFriendsActivity.class)));
        ivAdd.setVisibility(View.GONE);
    }
}
