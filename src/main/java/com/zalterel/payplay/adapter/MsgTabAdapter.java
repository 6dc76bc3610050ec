/*
 * Renders the message tab list. Positions 0 and 1 are fixed entries for system messages and the
 * order center, and every later position is a friend conversation titled by its String item.
 * Because holders are recycled, each bind first resets the avatar's click state. Each branch then
 * sets its own title color, time visibility and click wiring.
 */
package com.zalterel.payplay.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalterel.payplay.R;
import com.zalterel.payplay.config.GlideConfig;

import java.util.List;

public class MsgTabAdapter extends BaseQuickAdapter<String,BaseViewHolder>{


    public MsgTabAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        int position = helper.getAdapterPosition();
        // A holder reused from a friend row would still carry the clickable avatar that
        // addOnClickListener set. Clearing the listener and the clickable flag stops the two fixed
        // rows from reporting avatar taps.
        helper.getView(R.id.iv_header).setOnClickListener(null);
        helper.getView(R.id.iv_header).setClickable(false);
        if (position == 0){//系统消息
            Glide.with(mContext)
                    .load(R.mipmap.ic_msg)
                    .into((ImageView) helper.getView(R.id.iv_header));
            helper.setText(R.id.tv_title,mContext.getResources().getString(R.string.sys_msg));
            helper.setText(R.id.tv_des,mContext.getResources().getString(R.string.sys_des));
            helper.setTextColor(R.id.tv_title,mContext.getResources().getColor(R.color.theme_color));
            // Fixed rows hide the time view entirely (GONE), while friend rows show it.
            helper.setGone(R.id.tv_time,false);
        }else if (position ==1){
            Glide.with(mContext)
                    .load(R.mipmap.ic_order_center)
                    .into((ImageView) helper.getView(R.id.iv_header));
            helper.setText(R.id.tv_title,mContext.getResources().getString(R.string.order_center));
            helper.setText(R.id.tv_des,mContext.getResources().getString(R.string.order_des));
            helper.setTextColor(R.id.tv_title,mContext.getResources().getColor(R.color.theme_color));
            helper.setGone(R.id.tv_time,false);
        }else {
            Glide.with(mContext)
                    .load(R.mipmap.pic)
                    .apply(GlideConfig.getRoundConfig(19.5f))
                    .into((ImageView) helper.getView(R.id.iv_header));

            helper.setText(R.id.tv_title,item);
            helper.setText(R.id.tv_des,"好友发来的消息显示...");
            helper.setTextColor(R.id.tv_title,mContext.getResources().getColor(R.color.msg_item_title_color));
            helper.setGone(R.id.tv_time,true);
            // Only friend rows report avatar taps, through the item-child click listener.
            helper.addOnClickListener(R.id.iv_header);
        }

    }

}
