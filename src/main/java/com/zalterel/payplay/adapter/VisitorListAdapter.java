/*
 * Binds visitor records into list rows: avatar, nickname, age, formatted visit date, what was
 * viewed and a gender badge. Clicks on the avatar and on the close icon go to the adapter's
 * child-click listener.
 */
package com.zalterel.payplay.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalterel.payplay.R;
import com.zalterel.payplay.model.VisitorBean;
import com.zalterel.payplay.utils.DateUtils;

import java.util.List;

public class VisitorListAdapter extends BaseQuickAdapter<VisitorBean, BaseViewHolder> {

    public VisitorListAdapter(int layoutResId, @Nullable List<VisitorBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VisitorBean item) {
        Glide.with(mContext).load(item.getAvatar()).into((ImageView) helper.getView(R.id.iv_header));
        helper.setText(R.id.tv_name, item.getNickname());
        helper.setText(R.id.tv_age, item.getAge());
        // The visit time arrives as a string and is parsed to a long before formatting; a
        // non-numeric value throws NumberFormatException.
        helper.setText(R.id.tv_time, DateUtils.getFormatMonthDay(Long.parseLong(item.getVisitTime())));
        helper.setText(R.id.tv_info, "查看了您的"+item.getVisitWath());
        // Only a gender id of exactly "1" gets the male icon and background; any other value, null
        // included, gets the female styling.
        if ("1".equals(item.getGenderId())) {
            helper.setImageResource(R.id.iv_sex, R.mipmap.ic_man);
            helper.setBackgroundRes(R.id.ll_1, R.drawable.bg_sex_age_man);
        } else {
            helper.setBackgroundRes(R.id.ll_1, R.drawable.bg_sex_age_woman);
            helper.setImageResource(R.id.iv_sex, R.mipmap.ic_women);
        }

        helper.addOnClickListener(R.id.iv_header);
        helper.addOnClickListener(R.id.iv_close);
    }
}
