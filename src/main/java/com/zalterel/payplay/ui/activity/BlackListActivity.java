/*
 * Shows a list of rows in a vertical RecyclerView with a thin divider decoration. A
 * BlackListAdapter is filled from the item layout and a locally built list once the views are
 * bound.
 */
package com.zalterel.payplay.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.zalterel.payplay.R;
import com.zalterel.payplay.adapter.BlackListAdapter;
import com.zalterel.payplay.base.BaseActivity;
import com.zalterel.payplay.model.Comments;
import com.zalterel.payplay.utils.DensityUtils;
import com.zalterel.payplay.view.MyItemDecoration;
import com.zalterel.payplay.view.SwipeItemLayout;

import java.util.ArrayList;
import java.util.List;

public class BlackListActivity extends BaseActivity {
    @BindView(R.id.rv)
    RecyclerView recyclerView;

    private BlackListAdapter mAdapter;

    @Override
    protected int setLayout() {
        return R.layout.activity_black_list;
    }

    @Override
    protected void initView() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        // The gap is given in dp and converted to pixels for the current display, so 1.5 becomes a
        // pixel count that depends on screen density.
        recyclerView.addItemDecoration(new MyItemDecoration(DensityUtils.dip2px(this, 1.5f)));
        List<Comments> list = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            // Rows come from a fixed local list of five empty entries.
            list.add(new Comments());
        }
        mAdapter = new BlackListAdapter(R.layout.item_black_list, list);
        recyclerView.setAdapter(mAdapter);
        // This item touch listener from SwipeItemLayout is offered the list's touch events before
        // they reach the rows.
        recyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));

    }
}
