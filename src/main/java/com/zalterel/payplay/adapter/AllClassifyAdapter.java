/*
 * Binds each category group row. It picks an icon by row position, sets the group name, and fills
 * a nested 4-column grid with the group's categories through AllClassifyItemAdapter. Tapping a
 * grid cell opens CategoryDetailsActivity with that category's id and isRecommend set to "0".
 */
package com.zalterel.payplay.adapter;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalterel.payplay.R;
import com.zalterel.payplay.model.Category;
import com.zalterel.payplay.model.CategoryParent;
import com.zalterel.payplay.ui.activity.CategoryDetailsActivity;
import com.zalterel.payplay.utils.DensityUtils;
import com.zalterel.payplay.view.MyItemDecoration;

import java.util.List;

public class AllClassifyAdapter extends BaseQuickAdapter<CategoryParent, BaseViewHolder> {

    public AllClassifyAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CategoryParent categoryParent) {
        // Row 0 gets the happy icon; every other row gets the game icon.
        if (helper.getLayoutPosition() == 0)
            Glide.with(mContext).load(R.mipmap.ic_online_happy).into((ImageView) helper.getView(R.id.iv_type));
        else
            Glide.with(mContext).load(R.mipmap.ic_online_game).into((ImageView) helper.getView(R.id.iv_type));

        helper.setText(R.id.tv_type, categoryParent.getName());


        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);

        RecyclerView mRv = helper.getView(R.id.rv);
        // Rows are recycled, so the tag records that the spacing decoration was already added.
        // Without it, each rebind would add another 30dp decoration and the gaps would keep
        // growing.
        if (mRv.getTag(R.id.rv) == null) {
            mRv.addItemDecoration(new MyItemDecoration(DensityUtils.dip2px(mContext, 30)));
            mRv.setTag(R.id.rv, Boolean.TRUE);
        }

        // A new child adapter and layout manager are set on every bind, replacing whatever the
        // recycled row last showed.
        AllClassifyItemAdapter classifyItemAdapter = new AllClassifyItemAdapter(R.layout.item_all_classify_item, categoryParent.getList());
        mRv.setLayoutManager(gridLayoutManager);
        mRv.setAdapter(classifyItemAdapter);
        classifyItemAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(mContext, CategoryDetailsActivity.class);
            // The grid position indexes straight into the parent's list, and the element is cast
            // to Category to read its id.
            intent.putExtra("type", ((Category) categoryParent.getList().get(position)).getId());
            intent.putExtra("isRecommend", "0");
            mContext.startActivity(intent);
        });

    }


}
