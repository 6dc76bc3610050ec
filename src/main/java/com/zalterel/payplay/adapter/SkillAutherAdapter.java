/*
 * Lists skill categories, each showing its title and a nested four-column grid of its skills.
 * Every bind builds a new grid from a new SkillAutherItemAdapter. Tapping a skill in a type 2 or
 * type 3 category opens SkillAutherDetailActivity. In a type 0 category it opens
 * ModifySillActivity with from set to 1. Other types do nothing.
 */
package com.zalterel.payplay.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalterel.payplay.R;
import com.zalterel.payplay.model.SkillListBean;
import com.zalterel.payplay.ui.activity.ModifySillActivity;
import com.zalterel.payplay.ui.activity.SkillAutherDetailActivity;
import com.zalterel.payplay.utils.DensityUtils;
import com.zalterel.payplay.view.MyItemDecoration;

import java.util.List;

public class SkillAutherAdapter extends BaseQuickAdapter<SkillListBean, BaseViewHolder> {


    public SkillAutherAdapter(int layoutResId, @Nullable List<SkillListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SkillListBean item) {

        int position = helper.getLayoutPosition();

        helper.setText(R.id.tv_type,item.getTitle());
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
        RecyclerView rv = helper.getView(R.id.rv);
        // A tag keyed by R.id.rv marks that the 30dp decoration has already been added. Without
        // it, a recycled RecyclerView would gain one more decoration, and more spacing, on every
        // bind.
        if (rv.getTag(R.id.rv) == null) {
            rv.addItemDecoration(new MyItemDecoration(DensityUtils.dip2px(mContext,30)));
            rv.setTag(R.id.rv, Boolean.TRUE);
        }
        // A new adapter and layout manager are set on each bind, replacing whatever the recycled
        // nested list showed before.
        SkillAutherItemAdapter itemAdapter = new SkillAutherItemAdapter(R.layout.item_all_classify_item, item.getSkillList());
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(itemAdapter);
        itemAdapter.setOnItemClickListener((adapter, view, position1) -> {
            // Types 3 and 2 open the detail screen with the tapped skill's name as "title" and its
            // id as "id". The return skips the type 0 branch.
            if (item.getType()==3 || item.getType()==2){
                Intent intent = new Intent(mContext, SkillAutherDetailActivity.class);
                intent.putExtra("title", item.getSkillList().get(position1).getName());
                intent.putExtra("id", item.getSkillList().get(position1).getId());
                mContext.startActivity(intent);
                return;
            }

            // Type 0 opens the edit screen with the same title and id plus "from" = 1. Any other
            // type falls through without starting anything.
            if (item.getType()==0) {
                Intent intent = new Intent(mContext, ModifySillActivity.class);
                intent.putExtra("from", 1);
                intent.putExtra("title", item.getSkillList().get(position1).getName());
                intent.putExtra("id", item.getSkillList().get(position1).getId());
                mContext.startActivity(intent);

            }

        });
    }
}
