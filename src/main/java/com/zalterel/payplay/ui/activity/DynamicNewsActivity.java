/*
 * Hosts two dynamic-feed fragments, NewsDynamicFragment and RecommendDynamicFragment, in a
 * swipeable pager linked to the tab bar. It also shows the logged-in user's avatar, which opens
 * that user's own dynamics page.
 */
package com.zalterel.payplay.ui.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.zalterel.payplay.APP;
import com.zalterel.payplay.R;
import com.zalterel.payplay.adapter.DynamicFragmentAdapter;
import com.zalterel.payplay.base.BaseActivity;
import com.zalterel.payplay.ui.fragment.NewsDynamicFragment;
import com.zalterel.payplay.ui.fragment.RecommendDynamicFragment;
import com.zalterel.payplay.view.ViewPagerFixed;

public class DynamicNewsActivity extends BaseActivity {
    @BindView(R.id.tab)
    TabLayout mTab;
    @BindView(R.id.viewpager)
    ViewPagerFixed mViewPager;
    /**
     * Passed to DynamicFragmentAdapter together with fragments, so titles and fragments must stay
     * in the same index order.
     */
    private String[] mTitles = {"最新", "推荐"};
    private Fragment[] fragments = new Fragment[2];
    @BindView(R.id.iv_header)
    ImageView ivHeader;

    @Override
    protected void initView() {
        mTab.addTab(mTab.newTab());
        // Each slot is filled only when it is empty: NewsDynamicFragment goes at index 0 and
        // RecommendDynamicFragment at index 1, matching mTitles.
        fragments[0] = fragments[0] == null ? new NewsDynamicFragment() : fragments[0];
        fragments[1] = fragments[1] == null ? new RecommendDynamicFragment() : fragments[1];
        mViewPager.setAdapter(new DynamicFragmentAdapter(getSupportFragmentManager(), mTitles, fragments));
        // Links tab selection to pager position, and the tab titles come from the adapter.
        mTab.setupWithViewPager(mViewPager);

        Glide.with(this).load(APP.getInstance().getmUserInfo().getAvatar()).into(ivHeader);
        ivHeader.setOnClickListener(view -> {
            Intent intent = new Intent(this, PersonalDynamicActivity.class);
            // Passes the logged-in user's own uid as otherId.
            intent.putExtra("otherId",APP.getInstance().getUid());
            startActivity(intent);
        });
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_dynamic_news;
    }
}
