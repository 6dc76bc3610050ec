/*
 * Binds each NotificationMsg.InfoBean to a row with avatar, nickname, age, seat number and gender
 * icon. ShapeBuilder backgrounds for the auth label and the tv_ok button are built on every bind.
 * Clicks on tv_ok are handed to the adapter's child-click listener for the caller to act on.
 */
package com.zalterel.payplay.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalterel.payplay.R;
import com.zalterel.payplay.model.NotificationMsg;
import com.zalterel.payplay.utils.DensityUtils;
import com.zalterel.payplay.view.shape.ShapeBuilder;

import java.util.List;

public class ChatRoomMicroListAdapter extends BaseQuickAdapter<NotificationMsg.InfoBean, BaseViewHolder> {
    public ChatRoomMicroListAdapter(int layoutResId, @Nullable List<NotificationMsg.InfoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NotificationMsg.InfoBean item) {
        Glide.with(mContext).load(item.getAvatar()).into((ImageView)helper.getView(R.id.iv_header));

        helper.setText(R.id.tv_name, item.getNickname());
        helper.setText(R.id.tv_age, item.getAge()+"岁");
        helper.setText(R.id.tv_pos, "座位:"+item.getPos());
        // The gender ID is turned into text before comparing, so "1" matches whether getGenderId()
        // yields a number or a string. Only "1" gives the male icon; every other value gives the
        // female one.
        helper.setImageResource(R.id.iv_sex, "1".equals(String.valueOf(item.getGenderId()))? R.mipmap.ic_male: R.mipmap.ic_femal);
        helper.addOnClickListener(R.id.tv_ok);
        // The auth label gets a gold outline with rounded corners and no fill, while the button
        // below gets a solid theme-color fill.
        ShapeBuilder.create()
                .Type(0)
                .Stroke(DensityUtils.dip2px(mContext,1), mContext.getResources().getColor(R.color.goden))
                .Radius(DensityUtils.dip2px(mContext,6))
                .build(helper.getView(R.id.tv_auth));

        ShapeBuilder.create()
                .Type(0)
                .Solid(mContext.getResources().getColor(R.color.theme_color))
                .Radius(DensityUtils.dip2px(mContext,4))
                .build(helper.getView(R.id.tv_ok));
    }
}
