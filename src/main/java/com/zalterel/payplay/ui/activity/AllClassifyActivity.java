/*
 * Loads the category groups once through CategoryViewModel and shows them in a vertical list. The
 * adapter is built over mList, and the observer refills that same list and refreshes the adapter,
 * so the view changes only when the view model posts.
 */
package com.zalterel.payplay.ui.activity;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zalterel.payplay.R;
import com.zalterel.payplay.adapter.AllClassifyAdapter;
import com.zalterel.payplay.base.BaseActivity;
import com.zalterel.payplay.model.CategoryParent;
import com.zalterel.payplay.viewmodel.CategoryViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部分类: the service category groups, each with its grid of categories.
 */
public class AllClassifyActivity extends BaseActivity {

    @Override
    protected int setLayout() {
        return R.layout.activity_all_classify;
    }

    @Override
    protected void initView() {
        List<CategoryParent> mList = new ArrayList<>();
        RecyclerView recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        AllClassifyAdapter mAdapter = new AllClassifyAdapter(R.layout.item_all_classify, mList);
        recyclerView.setAdapter(mAdapter);
        CategoryViewModel viewModel = ViewModelProviders.of(this).get(CategoryViewModel.class);
        viewModel.getmObservableOrder().observe(this, list -> {
            // Cleared and refilled in place rather than replaced, because the adapter holds this
            // list object; a new list would leave the view showing the old rows.
            mList.clear();
            mList.addAll(list);
            mAdapter.notifyDataSetChanged();
        });
        // Starts the load; the groups arrive later through the observer above.
        viewModel.getOrderCategoryList();
    }
}
