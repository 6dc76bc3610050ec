/*
 * Shows either the wealth level or the star level, chosen by the int extra "from": 0 means wealth
 * and any other value means star. The mode sets the labels, the levelType sent in the request map
 * and the screen the upgrade button opens. The WealthViewModel fetches the level info. The
 * observer copies the config list into mList, which the adapter shares, and then calls refreshUI
 * to fill in the current level, the next level name, the progress bar and the score texts.
 * refreshUI treats mList as indexed by level number, so it must run only after mList has been
 * refilled.
 */
package com.zalterel.payplay.ui.activity;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.zalterel.payplay.R;
import com.zalterel.payplay.adapter.WealthAndStarLevelAdapter;
import com.zalterel.payplay.base.BaseActivity;
import com.zalterel.payplay.model.WealthLevel;
import com.zalterel.payplay.viewmodel.WealthViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WealthLevelActivity extends BaseActivity {

    @BindView(R.id.rv)
    RecyclerView recyclerView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_wealth)
    TextView tvWealth;
    @BindView(R.id.tv_current_level)
    TextView tvCurrentLevel;
    @BindView(R.id.tv_next_level)
    TextView tvNextLevel;
    @BindView(R.id.tv_des)
    TextView tvDes;
    @BindView(R.id.tv_money_type)
    TextView tvMoneyType;
    @BindView(R.id.btn_up)
    Button btnUp;
    @BindView(R.id.iv_level)
    ImageView ivLevel;
    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.tv_wealth_num)
    TextView tvMyScore;
    @BindView(R.id.tv_remain_num)
    TextView tvRemainScore;
    private WealthAndStarLevelAdapter mAdapter;
    private WealthViewModel wealthViewModel;
    /**
     * Shared with the adapter, so it is cleared and refilled in place instead of being replaced.
     */
    private List<WealthLevel.ConfigBean> mList;
    private int from;
    private Observer<WealthLevel> observerLevel;

    @Override
    protected int setLayout() {
        return R.layout.activity_wealth_level;
    }

    @Override
    protected void initView() {
        wealthViewModel = ViewModelProviders.of(this).get(WealthViewModel.class);
        // A missing extra defaults to 0, which selects wealth mode.
        from = getIntent().getIntExtra("from", 0);
        mList = new ArrayList<>();
        HashMap<String, String> map = new HashMap<>();
        if (from == 0) {
            tvTitle.setText(R.string.wealth_level);
            tvWealth.setText(R.string.wealth_value);
            // These are placeholders until refreshUI writes the real current and next level names.
            tvCurrentLevel.setText("0富");
            tvNextLevel.setText("1富");
            tvMoneyType.setText(R.string.charge_money);
            tvDes.setText(String.format(getString(R.string.wealth_level_des), "财富", "充值"));
            map.put("levelType", "wealth");
        } else {
            tvTitle.setText(R.string.star_level);
            tvWealth.setText(R.string.star_value);
            tvCurrentLevel.setText("星0");
            tvNextLevel.setText("星1");
            tvMoneyType.setText(R.string.scores);
            tvDes.setText(String.format(getString(R.string.wealth_level_des), "明星", "积分"));
            map.put("levelType", "star");
        }
        btnUp.setOnClickListener(v -> {
            if (from == 0) {
                startActivity(new Intent(this, MyMoneyActivity.class));
            } else {
                startActivity(new Intent(this, OrderCenterListActivity.class));
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new WealthAndStarLevelAdapter(R.layout.item_wealth_star_level, mList);
        recyclerView.setAdapter(mAdapter);
        // The request is sent before the observer is attached; its result comes back through the
        // observable registered below.
        wealthViewModel.getLevelInfo(map);
        // The observer is created only once and then reused, and observe ties it to this
        // activity's lifecycle.
        if (observerLevel == null) {
            observerLevel = levelInfo -> {
                if (levelInfo != null) {
                    mList.clear();
                    mList.addAll(levelInfo.getConfig());
                    // The icon domain is given to the adapter too, so row icons use the same
                    // prefix as the header icon.
                    mAdapter.setPicUrl(levelInfo.getIcondomain());
                    mAdapter.notifyDataSetChanged();
                    refreshUI(levelInfo);
                }
            };
        }
        wealthViewModel.getmObservableLevel().observe(this, observerLevel);
    }


    private void refreshUI(WealthLevel levelInfo) {
        WealthLevel.LevelInfoBean mLevelInfoBean = levelInfo.getLevelInfo();
        // The icon URL is the domain followed by the level number and ".png", for example domain +
        // "3.png" for level 3.
        Glide.with(this).load(levelInfo.getIcondomain() + mLevelInfoBean.getLevel() + ".png").into(ivLevel);
        tvCurrentLevel.setText(mLevelInfoBean.getName());
        // no config entry after the current level means the top level is reached
        if (mList.size() <= mLevelInfoBean.getLevel() + 1) {
            tvNextLevel.setText("已到顶");
        } else {
            tvNextLevel.setText(mList.get(mLevelInfoBean.getLevel() + 1).getName());
        }
        // When myScore equals minScore, the bar is set to 0 without doing the division.
        if (mLevelInfoBean.getMyScore() - mLevelInfoBean.getMinScore() == 0) {
            pb.setProgress(0);
        } else {
            // Progress is the score's position within this level's range, scaled to the bar's
            // maximum: with max 100, min 200, max score 500 and myScore 320, 100 * 120 / 300 gives
            // 40.
            pb.setProgress((int) (pb.getMax() * (mLevelInfoBean.getMyScore() - mLevelInfoBean.getMinScore()) / (float) (mLevelInfoBean.getMaxScore() - mLevelInfoBean.getMinScore())));
        }
        tvMyScore.setText("" + mLevelInfoBean.getMyScore());
        // A minScore of 0 below the top takes the remaining amount from the next entry's minimum.
        // Otherwise it is maxScore minus myScore; for example, 500 - 320 = 180.
        if (mLevelInfoBean.getMinScore() == 0 && mList.size() > mLevelInfoBean.getLevel() + 1) {
            tvRemainScore.setText("" + (mList.get(mLevelInfoBean.getLevel() + 1).getMinScore() - mLevelInfoBean.getMyScore()));
        } else {
            tvRemainScore.setText("" + (mLevelInfoBean.getMaxScore() - mLevelInfoBean.getMyScore()));
        }
    }

}
