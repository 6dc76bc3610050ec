/*
 * Shows a grid of pictures in which layout position 0 is always the bundled ic_add_pic tile,
 * whatever bean sits there. Every other position loads its bean's URL with GlideConfig's round
 * option of 5. This means the caller's list must reserve its first entry for the add slot.
 */
package com.zalterel.payplay.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalterel.payplay.R;
import com.zalterel.payplay.config.GlideConfig;
import com.zalterel.payplay.model.PicBean;

import java.util.List;

public class PicItemAdapter extends BaseQuickAdapter<PicBean, BaseViewHolder> {


    public PicItemAdapter(int layoutResId, @Nullable List<PicBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, PicBean item) {
        // The check uses the layout position, not the bean, so the first row shows the add image
        // even if its bean has a URL.
        if (helper.getLayoutPosition() == 0) {
            Glide.with(mContext).load(R.drawable.ic_add_pic).into((ImageView) helper.getView(R.id.iv_pic));
        } else {
            Glide.with(mContext).load(item.getUrl()).apply(GlideConfig.getRoundConfig(5)).into((ImageView) helper.getView(R.id.iv_pic));
        }
    }


}
