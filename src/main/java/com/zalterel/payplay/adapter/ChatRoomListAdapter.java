/*
 * Renders room messages in four row types: 0 for text, enter and custom messages, 1 for emotion
 * GIFs, 2 for dice rolls, and 3 for system text. For types 0 to 2, setExtra first shows the role
 * tag, wealth and star badges from the message's ChatRoomExtra; a null extra ends binding for that
 * row. getPaddingContent then indents the first text line so it starts after whichever badges are
 * visible. Dice rows run a CountDownTimer stored in countDownMap by GIF view, so rebinding a
 * recycled row cancels its earlier timer.
 */
package com.zalterel.payplay.adapter;

import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;
import android.util.SparseArray;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.zalterel.payplay.APP;
import com.zalterel.payplay.R;
import com.zalterel.payplay.config.GlideConfig;
import com.zalterel.payplay.manager.EmotionManager;
import com.zalterel.payplay.model.ChatRoomExtra;
import com.zalterel.payplay.model.RoomListMsg;
import com.zalterel.payplay.utils.DensityUtils;
import com.zalterel.payplay.utils.ShapeUtils;

import java.util.List;

/**
 * 房间消息列表
 */
public class ChatRoomListAdapter extends BaseMultiItemQuickAdapter<RoomListMsg, BaseViewHolder> {

    /**
     * Maps item types 0 to 3 to their layouts, so each RoomListMsg's item type must be one of
     * these values.
     */
    public ChatRoomListAdapter(List data) {
        super(data);
        addItemType(0, R.layout.item_chatroom_list);
        addItemType(1, R.layout.item_emotion_chatroom_list);
        addItemType(2, R.layout.item_dice_chatroom_list);
        addItemType(3, R.layout.item_chatroom_list_only_text);
        countDownMap = new SparseArray<>();
    }

    /**
     * Running dice timers, keyed by the hash code of the row's GIF view. Each entry is removed
     * when its timer finishes or its row is bound again.
     */
    private SparseArray<CountDownTimer> countDownMap;

    /**
     * Index is the dice face minus one; for example, a count of 4 uses ic_dice_4. convert rejects
     * counts outside 1 to 6.
     */
    public static int[] diceResId = {R.mipmap.ic_dice_1, R.mipmap.ic_dice_2, R.mipmap.ic_dice_3
            , R.mipmap.ic_dice_4, R.mipmap.ic_dice_5, R.mipmap.ic_dice_6};

    @Override
    protected void convert(BaseViewHolder helper, RoomListMsg item) {
        // In this library, setGone(id, true) makes a view visible and setGone(id, false) hides it,
        // in every branch below.
        switch (helper.getItemViewType()) {
            case 0://普通信息
                // setExtra has already set the badges; a null result returns without setting the
                // content text.
                ChatRoomExtra chatRoomExtra = setExtra(helper, item);

                MsgTypeEnum typeEnum = MsgTypeEnum.text;
                if (chatRoomExtra == null) return;

                // A plain text message is shown as "name：content", indented past the badges.
                if (item.getMessageType() == typeEnum.getValue()) {
                    helper.setGone(R.id.iv_wealth, true);
                    String content = item.getFromName() + "：" + item.getContent();
                    helper.setText(R.id.tv_content, getPaddingContent(chatRoomExtra.getRoleId(), chatRoomExtra.getStarLevel(), content));

                } else if (item.getMessageType() == MsgTypeEnum.notification.getValue() && item.getNotificationType() == NotificationType.ChatRoomMemberIn.getValue()) {
                    helper.setGone(R.id.iv_wealth, true);

                    Spanned content = Html.fromHtml(item.getFromName() + "<font color=\"#ffe97f\">进入房间</font>");
                    helper.setText(R.id.tv_content, getPaddingContent(chatRoomExtra.getRoleId(), chatRoomExtra.getStarLevel(), content));
                } else if (item.getMessageType() == MsgTypeEnum.custom.getValue() && item.getCommond() == 1) {
                    helper.setGone(R.id.iv_wealth, true);
                    helper.setText(R.id.tv_content, getPaddingContent(chatRoomExtra.getRoleId(), chatRoomExtra.getStarLevel(), Html.fromHtml(item.getContent())));
                } else if (item.getMessageType() == MsgTypeEnum.custom.getValue() && item.getCommond() == 8) {
                    helper.setGone(R.id.iv_star_level,false);
                    helper.setGone(R.id.iv_wealth, false);
                    helper.setGone(R.id.tv_tag, false);
                    helper.setText(R.id.tv_content,Html.fromHtml(item.getContent()));

                }

                break;
            case 1://表情
                chatRoomExtra = setExtra(helper, item);
                if (chatRoomExtra == null) return;
                // The content must be exactly one token such as "[*abc*]" with only lowercase
                // letters. "[*Abc*]" does not match, and the row is then left without a name or
                // GIF.
                if (item.getContent().matches("\\[\\*[a-z]+\\*\\]")) {
                    helper.setText(R.id.tv_content, item.getFromName() + "：");
                    Glide.with(mContext).asGif().load(EmotionManager.getInstance().getEmotionUrl(item.getContent())).apply(GlideConfig.getSourCacheConfig(mContext)).into((ImageView) helper.getView(R.id.iv_emotion));
                }


                break;
            case 2://骰子
                // A recycled holder may still have a timer running from an earlier bind.
                // Cancelling it stops its onFinish from swapping images on a row that now shows
                // another message.
                CountDownTimer oldTimer = countDownMap.get(helper.getView(R.id.iv_gif_dice).hashCode());
                if (oldTimer != null) {
                    oldTimer.cancel();
                    countDownMap.remove(helper.getView(R.id.iv_gif_dice).hashCode());
                }
                chatRoomExtra = setExtra(helper, item);
                if (chatRoomExtra == null) return;
                // The action extra is JSON holding sendTime in seconds and count, the face value
                // to show.
                JSONObject jsonObject = JSON.parseObject(item.getActionExtra());
                long sendTime = jsonObject.getLong("sendTime");
                int count = jsonObject.getInteger("count");
                // A count of 0 or 7 returns here, after the badges are set but before the name is
                // set.
                if (count < 1 || count > diceResId.length) return;
                helper.setText(R.id.tv_content, chatRoomExtra.getNickname() + "：");

                //判断消息时间距离现在是否大于2s，如果不是则显示gif，执行倒计时动画，否则显示图片即可
                if ((System.currentTimeMillis() / 1000 - sendTime) > 2) {

                    helper.setGone(R.id.iv_pic_dice, true);
                    helper.setGone(R.id.iv_gif_dice, false);
                    Glide.with(mContext).load(diceResId[count - 1]).apply(GlideConfig.getDiskCacheConfig()).into((ImageView) helper.getView(R.id.iv_pic_dice));
                } else {
                    helper.setGone(R.id.iv_pic_dice, false);
                    helper.setGone(R.id.iv_gif_dice, true);
                    Glide.with(mContext).asGif().load(R.mipmap.dice).apply(GlideConfig.getSourCacheConfig(mContext)).into((ImageView) helper.getView(R.id.iv_gif_dice));

                    // Runs for 2000 ms with unused 1000 ms ticks; only onFinish acts, swapping the
                    // GIF for the face image.
                    CountDownTimer countDownTimer = new CountDownTimer(2000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {

                            // Errors during the swap are printed and swallowed, so the map entry
                            // below is still removed.
                            try {
                                helper.setGone(R.id.iv_pic_dice, true);
                                helper.setGone(R.id.iv_gif_dice, false);
                                Glide.with(mContext).load(diceResId[count - 1]).apply(GlideConfig.getDiskCacheConfig()).into((ImageView) helper.getView(R.id.iv_pic_dice));

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            this.cancel();
                            countDownMap.remove(helper.getView(R.id.iv_gif_dice).hashCode());

                        }
                    }.start();

                    // Stored under the GIF view's hash so the next bind of this holder can find
                    // and cancel it.
                    countDownMap.put(helper.getView(R.id.iv_gif_dice).hashCode(), countDownTimer);
                }

                break;
            case 3://系统消息
                // Type 3 skips setExtra, so no badges are touched and no indent is applied.
                helper.setText(R.id.tv_content, item.getContent());
                break;
        }

    }

    @Nullable
    private ChatRoomExtra setExtra(BaseViewHolder helper, RoomListMsg item) {
        ChatRoomExtra chatRoomExtra = item.getChatRoomExtra();
        if (chatRoomExtra == null) return null;
        if (chatRoomExtra.getRoleId() != 3 && chatRoomExtra.getRoleId() != 2 && chatRoomExtra.getRoleId() != 1) {
            helper.setGone(R.id.tv_tag, false);
        } else {
            helper.setGone(R.id.tv_tag, true);
            if (chatRoomExtra.getRoleId() == 1) {
                helper.setText(R.id.tv_tag, "房主");
                ShapeUtils.setRecBgShape(mContext, R.color.tag_yellow, 4, helper.getView(R.id.tv_tag));

            } else {
                helper.setText(R.id.tv_tag, "接待");
                ShapeUtils.setRecBgShape(mContext, R.color.chatroom_tag_color, 4, helper.getView(R.id.tv_tag));

            }
        }

        // Resolves the wealth drawable by name, so level 5 looks up sw_wealth_5; getIdentifier
        // returns 0 when no drawable has that name.
        int resId = mContext.getResources().getIdentifier("sw_wealth_" + chatRoomExtra.getWealthLevel(), "drawable", APP.getInstance().getPackageName());
        Glide.with(mContext).load(resId).into((ImageView) helper.getView(R.id.iv_wealth));

        if (chatRoomExtra.getStarLevel() == 0) {
            helper.setGone(R.id.iv_star_level, false);
        } else {
            resId = mContext.getResources().getIdentifier("sw_star_" + chatRoomExtra.getStarLevel(), "drawable", APP.getInstance().getPackageName());
            helper.setGone(R.id.iv_star_level, true);
            Glide.with(mContext).load(resId).into((ImageView) helper.getView(R.id.iv_star_level));
        }
        return chatRoomExtra;
    }

    /**
     * 设置首行缩进
     */
    private SpannableString getPaddingContent(int roleId, int starLevel, String content) {
        SpannableString spannableString = new SpannableString(content);
        int leadingMargin = 0;

        if (roleId == 3 || roleId == 2 || roleId == 1) {//角色不同
            if (starLevel == 0) {
                leadingMargin = 88;
            } else {
                leadingMargin = 137;
            }
        } else {
            if (starLevel == 0) {
                leadingMargin = 49;
            } else {
                leadingMargin = 98;
            }
        }
        // The first argument indents only the first line; later lines use a margin of 0.
        LeadingMarginSpan.Standard span = new LeadingMarginSpan.Standard(DensityUtils.dip2px(mContext, leadingMargin), 0);
        // The span covers the whole text so it applies to the paragraph's first line.
        spannableString.setSpan(span, 0, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 设置首行缩进
     */
    private SpannableString getPaddingContent(int roleId, int starLevel, Spanned content) {
        SpannableString spannableString = new SpannableString(content);
        int leadingMargin = 0;

        if (roleId == 3 || roleId == 2 || roleId == 1) {//角色不同
            if (starLevel == 0) {
                leadingMargin = 88;
            } else {
                leadingMargin = 137;
            }
        } else {
            if (starLevel == 0) {
                leadingMargin = 49;
            } else {
                leadingMargin = 98;
            }
        }
        LeadingMarginSpan.Standard span = new LeadingMarginSpan.Standard(DensityUtils.dip2px(mContext, leadingMargin), 0);
        spannableString.setSpan(span, 0, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 设置首行缩进
     */
    private SpannableString getEmotionPaddingContent(int roleId, int starLevel, String content) {
        SpannableString spannableString = new SpannableString(content);
        int leadingMargin = 0;

        if (roleId == 3 || roleId == 2 || roleId == 1) {//角色不同
            if (starLevel == 0) {
                leadingMargin = 88;
            } else {
                leadingMargin = 137;
            }
        } else {
            if (starLevel == 0) {
                leadingMargin = 49;
            } else {
                leadingMargin = 98;
            }
        }
        LeadingMarginSpan.Standard span = new LeadingMarginSpan.Standard(DensityUtils.dip2px(mContext, leadingMargin), 0);
        spannableString.setSpan(span, 0, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


}
