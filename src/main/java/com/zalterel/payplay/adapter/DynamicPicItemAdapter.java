/*
 * Binds each picture attached to a post into an image cell by loading its url with Glide.
 * DynamicAdapter creates one of these per post row and sets its grid span and click handling.
 */
package com.zalterel.payplay.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalterel.payplay.R;
import com.zalterel.payplay.model.PicBean;

import java.util.List;

public class DynamicPicItemAdapter extends BaseQuickAdapter<PicBean, BaseViewHolder> {

    public DynamicPicItemAdapter(int layoutResId, List<PicBean>  data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, PicBean strings) {
        Glide.with(mContext).load(strings.getUrl()).into((ImageView) baseViewHolder.getView(R.id.iv_pic));
    }
}
