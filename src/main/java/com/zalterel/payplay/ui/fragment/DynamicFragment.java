/*
 * Shows the dynamic tab: the signed-in user's avatar, which opens MydynamicActivity when tapped,
 * above a tab strip linked to a pager of two child fragments. mTitles and mFragments are matched
 * by index. The first tab therefore shows RecommendDynamicFragment and the second shows
 * ChooseShortVideoFragment.
 */
package com.zalterel.payplay.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.zalterel.payplay.APP;
import com.zalterel.payplay.R;
import com.zalterel.payplay.adapter.MsgFragmentAdapter;
import com.zalterel.payplay.base.BaseMainFragment;
import com.zalterel.payplay.ui.activity.MydynamicActivity;
import com.zalterel.payplay.view.CircleImageView;
import com.zalterel.payplay.view.ViewPagerFixed;

public class DynamicFragment extends BaseMainFragment {

    @BindView(R.id.tab)
    TabLayout mTab;
    @BindView(R.id.viewpager)
    ViewPagerFixed mViewPager;
    @BindView(R.id.iv_header)
    CircleImageView ivHeader;

    /**
     * Tab labels, one for each entry of mFragments, in the same order.
     */
    private String[] mTitles = {"动态", "视频"};
    private Fragment[] mFragments = new Fragment[2];

    public static DynamicFragment newInstance() {
        Bundle args = new Bundle();
        DynamicFragment fragment = new DynamicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        Glide.with(this).load(APP.getInstance().getmUserInfo().getAvatar()).into(ivHeader);
        mTab.addTab(mTab.newTab());
        mFragments[0] = new RecommendDynamicFragment();
        mFragments[1] = new ChooseShortVideoFragment();
        // Uses the child fragment manager because the pages are nested inside this fragment.
        MsgFragmentAdapter adapter = new MsgFragmentAdapter(getChildFragmentManager(), mFragments, mTitles);
        mViewPager.setAdapter(adapter);
        // setupWithViewPager rebuilds the tabs from the adapter's page titles and keeps the tab
        // selection and the pager position in step.
        mTab.setupWithViewPager(mViewPager);
        ivHeader.setOnClickListener(v->{
            startActivity(new Intent(getActivity(), MydynamicActivity.class));
        });
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_dynamic;
    }
}
