/*
 * Shows a vertical, swipeable list of friend-request rows. initView fills it with five generated
 * strings and hands them to FriendsApplyListAdapter with the row layout.
 */
package com.zalterel.payplay.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.zalterel.payplay.R;
import com.zalterel.payplay.adapter.FriendsApplyListAdapter;
import com.zalterel.payplay.base.BaseActivity;
import com.zalterel.payplay.utils.DensityUtils;
import com.zalterel.payplay.view.MyItemDecoration;
import com.zalterel.payplay.view.SwipeItemLayout;

import java.util.ArrayList;
import java.util.List;

public class FriendsApplyActivity extends BaseActivity {
    @BindView(R.id.rv)
    RecyclerView recyclerView;
    private FriendsApplyListAdapter mAdapter;

    @Override
    protected int setLayout() {
        return R.layout.activity_friends_apply;
    }

    @Override
    protected void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        // The divider thickness is 1.5dp converted to pixels for the screen density, for example
        // 3px at density 2.
        recyclerView.addItemDecoration(new MyItemDecoration(DensityUtils.dip2px(this, 1.5f)));
        List<String> list = new ArrayList<>();
        // Labels are the fixed text with the loop index appended, so the five entries end in 0
        // through 4.
        for (int i = 0; i < 5; i++) {
            list.add("hellohhhhhhhhhh" + i);
        }
        mAdapter = new FriendsApplyListAdapter(R.layout.item_friends_apply_list, list, 0);
        recyclerView.setAdapter(mAdapter);
        // The item touch listener from SwipeItemLayout is added at list level, so swipe gestures
        // on rows pass through the RecyclerView's touch dispatch.
        recyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
    }

}
