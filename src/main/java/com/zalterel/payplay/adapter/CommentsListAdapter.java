/*
 * Binds Comments entries to rows showing the commenter's avatar and nickname, the comment text and
 * its formatted insert time.
 */
package com.zalterel.payplay.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalterel.payplay.R;
import com.zalterel.payplay.model.Comments;
import com.zalterel.payplay.utils.Utils;

import java.util.List;

public class CommentsListAdapter extends BaseQuickAdapter<Comments, BaseViewHolder> {

    public CommentsListAdapter(int layoutResId, @Nullable List<Comments> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Comments item) {
        Glide.with(mContext).load(item.getAvatar()).into((ImageView) helper.getView(R.id.iv_header));
        helper.setText(R.id.tv_title, item.getNickname());
        helper.setText(R.id.tv_des, item.getComment());
        // insertTime is parsed and multiplied by 1000 before formatting, so "1600000000" becomes
        // 1600000000000. A null or non-numeric value makes Long.parseLong throw.
        helper.setText(R.id.tv_time, Utils.getFormatTimeStamp(Long.parseLong(item.getInsertTime())*1000));
    }
}
