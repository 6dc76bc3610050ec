/*
 * Binds chat-room seat entries to grid cells. A non-null ChatRoomQueue fills the avatar, name,
 * speaking wave, emotion image, dice face and microphone state. A null entry resets those views to
 * an empty seat. Layout position 7 is special in both cases: it gets its own empty-seat icon and a
 * boss badge on top. The microphone icon's clicks reach the base adapter's child-click listener,
 * and the dice faces are read from the array ChatRoomListAdapter.diceResId.
 */
package com.zalterel.payplay.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalterel.payplay.R;
import com.zalterel.payplay.config.GlideConfig;
import com.zalterel.payplay.model.ChatRoomQueue;
import com.zalterel.payplay.view.CircleImageView;
import com.zalterel.payplay.view.VoiceWaveView;

import java.util.List;

public class ChatRoomMemberAdapter extends BaseQuickAdapter<ChatRoomQueue, BaseViewHolder> {
    public ChatRoomMemberAdapter(int layoutResId, @Nullable List<ChatRoomQueue> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatRoomQueue item) {
        // The layout position, not the item, decides whether this cell is seat 7 with its own icon
        // and badge below.
        int pos = helper.getLayoutPosition();
        CircleImageView imageView = (CircleImageView) helper.getView(R.id.iv_header);
        helper.addOnClickListener(R.id.iv_micro);
        // A null entry is an empty seat. The else branch resets each view the occupied branch
        // sets, because a recycled holder keeps the previous seat's state.
        if (item != null) {
            Glide.with(mContext).load(item.getAvatar()).into(imageView);
            helper.setVisible(R.id.tv_name, true);
            helper.setText(R.id.tv_name, item.getNickname());

            helper.setGone(R.id.iv_micro, true);
            // The wave is started or stopped on every bind, since a recycled wave view may still
            // be animating from a speaking seat.
            if (item.isSpeak()) {
                //开始
                VoiceWaveView waveView1 = (VoiceWaveView)helper.getView(R.id.ripple);
                waveView1.start();
            }else{
                //停止
                VoiceWaveView waveView1 = (VoiceWaveView)helper.getView(R.id.ripple);
                waveView1.stop();
            }

            if (item.isShowEmotion()){
                helper.setGone(R.id.iv_emotion, true);
                // A non-zero count puts the local dice image in the emotion slot with the
                // source-cache config. With count 0, the emotion URL is loaded with the disk-cache
                // config.
                if (item.getCount() != 0){
                    Glide.with(mContext)
                            .load(R.mipmap.dice)
                            .apply(GlideConfig.getSourCacheConfig(mContext))
                            .into((ImageView) helper.getView(R.id.iv_emotion));
                }else {
                    Glide.with(mContext)
                            .load(item.getEmotionUrl())
                            .apply(GlideConfig.getDiskCacheConfig())
                            .into((ImageView) helper.getView(R.id.iv_emotion));
                }
            }else {
                helper.setVisible(R.id.iv_emotion, false);
            }

            // count is used as a 1-based face number: count 3 reads diceResId[2]. A count larger
            // than the array length throws ArrayIndexOutOfBoundsException.
            if (item.isShowDice() && item.getCount() != 0){
                helper.setGone(R.id.iv_dice, true);
                Glide.with(mContext)
                        .load(ChatRoomListAdapter.diceResId[item.getCount() - 1])
                        .apply(GlideConfig.getDiskCacheConfig())
                        .into((ImageView) helper.getView(R.id.iv_dice));
            }else{
                helper.setGone(R.id.iv_dice, false);
            }


            // The microphone icon is selected exactly when getCanSpeak() is 0, and unselected for
            // any other value.
            helper.getView(R.id.iv_micro).setSelected(item.getCanSpeak() == 0);
        } else {
            VoiceWaveView waveView1 = (VoiceWaveView)helper.getView(R.id.ripple);
            waveView1.stop();
            helper.setVisible(R.id.tv_name, false);
            helper.setGone(R.id.iv_micro, false);
            helper.setVisible(R.id.iv_emotion, false);
            helper.setGone(R.id.iv_dice, false);
            // When seat 7 is empty it shows the order icon instead of the generic empty-member
            // icon.
            if (pos == 7) {
                Glide.with(mContext).load(R.mipmap.ic_make_order).into((ImageView) helper.getView(R.id.iv_header));
            } else {
                Glide.with(mContext).load(R.mipmap.ic_empty_member).into((ImageView) helper.getView(R.id.iv_header));
            }
        }
        // The boss badge depends only on position, so seat 7 shows it whether occupied or not, and
        // every other seat hides it.
        if (pos==7){
            helper.setVisible(R.id.iv_boss,true);
            Glide.with(mContext)
                 .load(R.mipmap.ic_chatroom_boss)
                 .into((ImageView) helper.getView(R.id.iv_boss));
        }else {
            helper.setVisible(R.id.iv_boss,false);
        }
    }
}
