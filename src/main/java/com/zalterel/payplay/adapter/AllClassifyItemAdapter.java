/*
 * Binds one grid cell per Category by loading its avatar into iv_type and its name into tv_type.
 * AllClassifyAdapter uses it for the nested grid; the caller supplies the layout id.
 */
package com.zalterel.payplay.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalterel.payplay.R;
import com.zalterel.payplay.model.Category;

import java.util.List;

public class AllClassifyItemAdapter extends BaseQuickAdapter<Category, BaseViewHolder> {

    public AllClassifyItemAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Category item) {

        Glide.with(mContext).load(item.getAvatar()).into((ImageView) helper.getView(R.id.iv_type));
        helper.setText(R.id.tv_type, item.getName());
    }
}
