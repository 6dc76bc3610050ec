/*
 * Binds DigResultBean results to gift cells showing the image from getAvatar() and the count
 * prefixed with "x".
 */
package com.zalterel.payplay.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalterel.payplay.R;
import com.zalterel.payplay.model.DigResultBean;

import java.util.List;

public class DialogDigGiftAdapter extends BaseQuickAdapter<DigResultBean, BaseViewHolder> {
    public DialogDigGiftAdapter(int layoutResId, @Nullable List<DigResultBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DigResultBean item) {
        Glide.with(mContext).load(item.getAvatar()).into((ImageView) helper.getView(R.id.iv_gift));
        // A number of 3 displays as "x3".
        helper.setText(R.id.tv_num, "x"+item.getNumber());
    }
}
