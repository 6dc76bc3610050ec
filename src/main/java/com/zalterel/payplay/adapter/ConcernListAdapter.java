/*
 * Binds ConcernBean entries to rows with avatar, nickname, age and a gender badge. The time and
 * auth views are hidden, and the delete action is labelled to cancel the follow. Clicks on the
 * delete action and on the left area go to the adapter's child-click listener.
 */
package com.zalterel.payplay.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalterel.payplay.R;
import com.zalterel.payplay.model.ConcernBean;

import java.util.List;

public class ConcernListAdapter extends BaseQuickAdapter<ConcernBean, BaseViewHolder> {
    public ConcernListAdapter(int layoutResId, @Nullable List<ConcernBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ConcernBean item) {
        Glide.with(mContext).load(item.getAvatar()).into((ImageView) helper.getView(R.id.iv_header));

        // The time and auth views are hidden on every bind, so this list never shows them, even in
        // a recycled row.
        helper.setGone(R.id.tv_time, false);
        helper.setText(R.id.delete, "取消关注");

        helper.setGone(R.id.tv_auth, false);
        helper.setText(R.id.tv_title, item.getNickname());

        helper.setText(R.id.tv_age, item.getAge());
        // Only the string "1" from getGenderId() picks the male background and icon; any other
        // value, including null, picks the female ones.
        helper.getView(R.id.ll_1).setBackgroundResource("1".equals(item.getGenderId())? R.drawable.bg_sex_age_man : R.drawable.bg_sex_age_woman);
        ((ImageView)helper.getView(R.id.iv_sex)).setImageResource("1".equals(item.getGenderId())? R.mipmap.ic_man :R.mipmap.ic_women);

        // Both clicks arrive at the same child-click listener, which must tell them apart by view
        // ID.
        helper.addOnClickListener(R.id.delete);
        helper.addOnClickListener(R.id.item_left);
    }

}
