/*
 * Renders service listings. Each card gets an avatar with rounded corners and a placeholder, and
 * its card, booking button, two tags and voice bubble get backgrounds drawn in code. Each card
 * also shows a level badge, the voice length, the order count, a price per unit and a score. The
 * title and the price unit are both looked up in the ServiceManager singleton by the item's tos
 * value. Tapping the voice bubble plays the item's mp3 through the shared AudioPlayManager and
 * animates the speaker icon. Taps on tv_yue go to the adapter's child-click listener.
 */
package com.zalterel.payplay.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalterel.payplay.R;
import com.zalterel.payplay.config.GlideConfig;
import com.zalterel.payplay.manager.ServiceManager;
import com.zalterel.payplay.manager.audiomanager.AudioPlayManager;
import com.zalterel.payplay.manager.audiomanager.IAudioPlayListener;
import com.zalterel.payplay.model.ServiceInfo;
import com.zalterel.payplay.utils.DensityUtils;
import com.zalterel.payplay.view.shape.ShapeBuilder;

import java.util.List;

public class PersonalServieListAdapter extends BaseQuickAdapter<ServiceInfo, BaseViewHolder> {
    public PersonalServieListAdapter(int layoutResId, @Nullable List<ServiceInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ServiceInfo item) {

        Glide.with(mContext).load(item.getAvatar()).apply(GlideConfig.getRoundConfig(5).placeholder(R.mipmap.ic_default_pic)).into((ImageView) helper.getView(R.id.iv_header));
        // setBgShape takes a fill colour, a stroke width in dp, a stroke colour and a corner
        // radius in dp. A stroke of 0, as here, gives a white 7dp-rounded card with no border,
        // while the two tags get a 1dp coloured border.
        setBgShape(R.color.white, 0, R.color.white, 7, helper.getView(R.id.item_view));
        setBgShape(R.color.tab_text_select_color, 0, R.color.white, 11, helper.getView(R.id.tv_yue));
        setBgShape(R.color.white, 1, R.color.tag_red, 8, helper.getView(R.id.tv_tag1));
        setBgShape(R.color.white, 1, R.color.goden, 8, helper.getView(R.id.tv_tag2));
        setBgShape(R.color.voice_blue_bg, 0, R.color.white, 9, helper.getView(R.id.tv_voice_bg));

        helper.setText(R.id.tv_title, ServiceManager.getInstance().getTypeName(item.getTos()));
        // Levels "0" and "1" share the first badge, and "2" to "4" each have their own. Any other
        // value, including null (equals is called on the literal), clears the background with
        // resource 0 and empties the text, so a recycled view does not keep an old badge.
        if ("0".equals(item.getLevel()) || "1".equals(item.getLevel())) {
            helper.getView(R.id.tv_grade).setBackgroundResource(R.drawable.bg_grade_1);
            helper.setText(R.id.tv_grade, "初级");
        } else if ("2".equals(item.getLevel())) {
            helper.getView(R.id.tv_grade).setBackgroundResource(R.drawable.bg_grade_2);
            helper.setText(R.id.tv_grade, "中级");
        } else if ("3".equals(item.getLevel())) {
            helper.getView(R.id.tv_grade).setBackgroundResource(R.drawable.bg_grade_3);
            helper.setText(R.id.tv_grade, "高级");
        } else if ("4".equals(item.getLevel())) {
            helper.getView(R.id.tv_grade).setBackgroundResource(R.drawable.bg_grade_4);
            helper.setText(R.id.tv_grade, "特级");
        } else {
            helper.getView(R.id.tv_grade).setBackgroundResource(0);
            helper.setText(R.id.tv_grade, "");
        }
        // The duration is followed by a double-prime mark, so 8 shows as 8″.
        helper.setText(R.id.tv_voice_sec, item.getMp3Duration() + "″");
        helper.setText(R.id.tv_order_num, String.format(mContext.getResources().getString(R.string.order_num_price), item.getOrdernum()));
        // The price string is read as hundredths and divided by 100, so "1500" shows as "15.0元/"
        // followed by the unit. A null price makes parseFloat throw NullPointerException during
        // binding, and any other non-numeric price makes it throw NumberFormatException.
        helper.setText(R.id.tv_order_price, Float.parseFloat(item.getPrice()) / 100 + "元/" + ServiceManager.getInstance().getUnit(item.getTos()));
        helper.setText(R.id.tv_score, item.getScore() + "分");

        // addOnClickListener routes tv_yue taps to the listener registered with
        // setOnItemChildClickListener. The voice bubble instead gets a direct listener that
        // captures this holder and item.
        helper.addOnClickListener(R.id.tv_yue);
        helper.setOnClickListener(R.id.tv_voice_bg, view -> {
            playVoiceAnimator(item.getMp3(), (ImageView) helper.getView(R.id.iv_voice));
        });
    }

    /**
     * Swaps the icon to play_voice_animator and casts the resulting drawable to AnimationDrawable,
     * so that resource must be an animation list. The frames only start when the player reports
     * onStart. On stop or completion the animation stops and the icon is reset to the still
     * ic_voice_3 frame.
     */
    private void playVoiceAnimator(String path, ImageView animatorIv) {
        animatorIv.setImageResource(R.drawable.play_voice_animator);
        final AnimationDrawable voiceAnimator = (AnimationDrawable) animatorIv.getDrawable();
        AudioPlayManager.getInstance().startPlay(mContext, Uri.parse(path), new IAudioPlayListener() {

            @Override
            public void onStart(Uri uri, long currentPosition) {
                voiceAnimator.start();
            }

            @Override
            public void onStop(Uri uri) {
                voiceAnimator.stop();
                animatorIv.setImageResource(R.drawable.ic_voice_3);
            }

            @Override
            public void onComplete(Uri uri) {
                voiceAnimator.stop();
                animatorIv.setImageResource(R.drawable.ic_voice_3);
            }
        });
    }

    /**
     * Builds a rectangular GradientDrawable with ShapeBuilder and applies it to the view. The
     * colour arguments are resource ids resolved here, and the stroke and radius are dp values
     * converted with DensityUtils.dip2px.
     */
    private void setBgShape(int res1, int stroke, int res2, int radius, View view) {
        ShapeBuilder.create()
                .Type(GradientDrawable.RECTANGLE)
                .Solid(mContext.getResources().getColor(res1))
                .Stroke(DensityUtils.dip2px(mContext, stroke), mContext.getResources().getColor(res2))
                .Radius(DensityUtils.dip2px(mContext, radius))
                .build(view);
    }

}
