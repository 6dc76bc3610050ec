/*
 * Shows the current user's own posts and short videos as two tabs over a pager, and offers a
 * bottom menu for publishing either kind. initView builds both fragments, points them at the
 * logged-in user's id from APP, hands them with the titles to a ShortVideoFragmentAdapter and
 * links the tab bar to the pager. The publish menu starts each publishing screen from the matching
 * fragment, so the result goes back to that fragment. Back presses are offered to the shared video
 * player manager before the activity handles them.
 */
package com.zalterel.payplay.ui.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.zalterel.payplay.APP;
import com.zalterel.payplay.R;
import com.zalterel.payplay.adapter.ShortVideoFragmentAdapter;
import com.zalterel.payplay.base.BaseActivity;
import com.zalterel.payplay.ui.fragment.PersonalDynamicFragment;
import com.zalterel.payplay.ui.fragment.PersonalVideoFragment;
import com.zalterel.payplay.view.ViewPagerFixed;
import com.zalterel.payplay.view.XXDialog.DialogViewHolder;
import com.zalterel.payplay.view.XXDialog.XXDialog;

public class MydynamicActivity extends BaseActivity {
    @BindView(R.id.tab)
    TabLayout mTab;
    @BindView(R.id.viewpager)
    ViewPagerFixed mViewPager;
    @BindView(R.id.iv_publish)
    ImageView ivPublish;
    /**
     * Two titles in the same order as the fragments array: index 0 pairs with the posts fragment,
     * index 1 with the video fragment.
     */
    private String[] mTitles = {"动态", "视频"};

    private Fragment[] fragments = new Fragment[2];
    private PersonalDynamicFragment personalDynamicFragment;
    private PersonalVideoFragment personalVideoFragment;

    @Override
    protected int setLayout() {
        return R.layout.activity_my_dynamic;
    }

    @Override
    protected void initView() {

        mTab.addTab(mTab.newTab());
        mTab.addTab(mTab.newTab());
        // The null checks keep any existing fragment instances if initView runs again on this
        // activity object.
        if (personalDynamicFragment == null)
            personalDynamicFragment = new PersonalDynamicFragment();
        if (personalVideoFragment == null)
            personalVideoFragment = new PersonalVideoFragment();
        // Both fragments get the logged-in user's own id, so they list this user's content.
        personalDynamicFragment.setOtherId(APP.getInstance().getUid());
        personalVideoFragment.setOtherId(APP.getInstance().getUid());
        fragments[0] = personalDynamicFragment;
        fragments[1] = personalVideoFragment;
        // Titles and fragments are passed side by side; both arrays hold two entries in matching
        // order.
        ShortVideoFragmentAdapter adapter = new ShortVideoFragmentAdapter(getSupportFragmentManager(), mTitles, fragments);
        mViewPager.setAdapter(adapter);
        mTab.setupWithViewPager(mViewPager);
        ivPublish.setOnClickListener(view -> showMenuDialog());
    }

    private void showMenuDialog() {
        // Reuses the sex-choice menu layout: the man row is hidden, and the other two rows are
        // grayed and relabelled as publish-post and publish-video actions.
        new XXDialog(this, R.layout.dialog_sex_menu) {
            @Override
            public void convert(DialogViewHolder holder) {
                TextView tv_women = (TextView) holder.getView(R.id.tv_women);
                TextView tvAll = (TextView) holder.getView(R.id.tv_all);
                holder.getView(R.id.tv_man).setVisibility(View.GONE);
                tvAll.setTextColor(MydynamicActivity.this.getResources().getColor(R.color.gray_color));
                tv_women.setTextColor(MydynamicActivity.this.getResources().getColor(R.color.gray_color));
                tvAll.setText("发布动态");
                tv_women.setText("发布小视频");
                holder.setOnClick(R.id.tv_cancel, view -> dismiss());
                holder.setOnClick(R.id.tv_women, view -> {
                    //发布小视频 (from the fragment, whose onActivityResult reloads its list)
                    personalVideoFragment.startActivityForResult(new Intent(MydynamicActivity.this, PublishShortVideoActivity.class), 1);
                    dismiss();
                });
                holder.setOnClick(R.id.tv_all, view -> {
                    //发布动态
                    personalDynamicFragment.startActivityForResult(new Intent(MydynamicActivity.this, PublishDynamicActivity.class), 1);
                    dismiss();
                });
            }
        }
                .fromBottom()
                .backgroundLight(0.2)
                .fullWidth()
                .showDialog();
    }

    @Override
    public void onBackPressed() {
        // When the video player manager consumes the back press, the activity stays open.
        if (NiceVideoPlayerManager.instance().onBackPressd()) return;
        super.onBackPressed();
    }
}
