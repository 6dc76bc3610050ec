/*
 * Binds each row by loading one fixed bundled image into the header view. The Comments item's
 * fields are not read while binding.
 */
package com.zalterel.payplay.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalterel.payplay.R;
import com.zalterel.payplay.model.Comments;

import java.util.List;

public class BlackListAdapter extends BaseQuickAdapter<Comments,BaseViewHolder> {

    public BlackListAdapter(int layoutResId, @Nullable List<Comments> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Comments item) {
        Glide.with(mContext).load(R.mipmap.pic).into((ImageView) helper.getView(R.id.iv_header));
    }
}
