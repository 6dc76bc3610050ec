/*
 * Binds chat room queue members as an avatar plus a seat tag. Each member's select flag shows as a
 * 1dp avatar border and the selected tag background.
 */
package com.zalterel.payplay.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalterel.payplay.R;
import com.zalterel.payplay.model.ChatRoomQueue;
import com.zalterel.payplay.utils.DensityUtils;
import com.zalterel.payplay.view.CircleImageView;

import java.util.List;

public class GiftDialogMemberListAdapter extends BaseQuickAdapter<ChatRoomQueue, BaseViewHolder> {
    public GiftDialogMemberListAdapter(int layoutResId, List<ChatRoomQueue> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ChatRoomQueue chatRoomQueue) {
        Glide.with(mContext).load(chatRoomQueue.getAvatar()).into((ImageView) baseViewHolder.getView(R.id.iv_header));
        baseViewHolder.setText(R.id.tv_tag, getTagString(chatRoomQueue.getPos()));
        // Both branches set the border width and the tag background, so a recycled row drops the
        // previous member's selection.
        if (chatRoomQueue.isSelect()) {
            ((CircleImageView) baseViewHolder.getView(R.id.iv_header)).setBorderWidth(DensityUtils.dip2px(mContext, 1));
            baseViewHolder.setBackgroundRes(R.id.tv_tag, R.drawable.shape_round_select);
        } else {
            ((CircleImageView) baseViewHolder.getView(R.id.iv_header)).setBorderWidth(0);
            baseViewHolder.setBackgroundRes(R.id.tv_tag, R.drawable.shape_round_normal);
        }
    }

    /**
     * Position 0 gets the host label. Any other position n becomes "n号麦", so 3 gives "3号麦".
     */
    private String getTagString(int pos) {
        if (pos == 0) {
            return "主播";
        } else {
            return pos + "号麦";
        }
    }
}
