/*
 * Hosts the short-video home screen. Two tabs, "最新" and "精选", sit over a pager showing the newest
 * and the chosen fragments. The user's avatar at the top opens the user's own personal video page.
 * Back presses go to the shared video player first.
 */
package com.zalterel.payplay.ui.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.zalterel.payplay.APP;
import com.zalterel.payplay.R;
import com.zalterel.payplay.adapter.ShortVideoFragmentAdapter;
import com.zalterel.payplay.base.BaseActivity;
import com.zalterel.payplay.ui.fragment.ChooseShortVideoFragment;
import com.zalterel.payplay.ui.fragment.NewestShortVideoFragment;
import com.zalterel.payplay.view.CircleImageView;
import com.zalterel.payplay.view.ViewPagerFixed;

/**
 * Describe:短视频首页
 **/
public class ShortVideoActivity extends BaseActivity {

    @BindView(R.id.tab)
    TabLayout mTab;
    @BindView(R.id.viewpager)
    ViewPagerFixed mViewPager;
    @BindView(R.id.iv_header)
    CircleImageView ivHeader;

    private NewestShortVideoFragment newestShortVideoFragment;
    private ChooseShortVideoFragment chooseShortVideoFragment;
    /**
     * Passed together to ShortVideoFragmentAdapter, so the title at index i labels fragments[i].
     */
    private String[] mTitles = {"最新", "精选"};
    private Fragment[] fragments = new Fragment[3];

    @Override
    protected int setLayout() {
        return R.layout.activity_short_video;
    }

    @Override
    protected void initView() {
        //加载用户头像
        Glide.with(this).load(APP.getInstance().getmUserInfo().getAvatar()).into(ivHeader);
        mTab.addTab(mTab.newTab());
        mTab.addTab(mTab.newTab());
        //动态菜单
        if (newestShortVideoFragment == null) {
            newestShortVideoFragment = new NewestShortVideoFragment();
        }
        if (chooseShortVideoFragment == null) {
            chooseShortVideoFragment = new ChooseShortVideoFragment();
        }
        fragments[0] = newestShortVideoFragment;
        fragments[1] = chooseShortVideoFragment;


        mViewPager.setAdapter(new ShortVideoFragmentAdapter(getSupportFragmentManager(), mTitles, fragments));
        // Links the tabs to the pager, so choosing a tab switches the page and swiping switches
        // the tab.
        mTab.setupWithViewPager(mViewPager);
        //点击去到用户中心
        ivHeader.setOnClickListener(v -> {
            Intent intent = new Intent(this, PersonalShortVideoActivity.class);
            // Passes the current user's own uid as otherId, so the personal page opens for this
            // user.
            intent.putExtra("otherId", APP.getInstance().getUid());
            startActivity(intent);
        });
    }

    @Override
    public void onBackPressed() {
        // If the player manager handles Back and returns true, the activity stays open.
        if (NiceVideoPlayerManager.instance().onBackPressd()) return;
        super.onBackPressed();
    }

}
