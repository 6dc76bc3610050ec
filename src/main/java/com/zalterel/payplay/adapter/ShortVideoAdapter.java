/*
 * Binds short-video posts: author details, counters, a follow button with two backgrounds, like,
 * gift and follow taps, and an inline NiceVideoPlayer. Each bind builds new backgrounds and a new
 * TxVideoPlayerController whose callbacks capture this holder and item. Starting playback hides
 * the title strip and reports a view to the server through sendWatch, and completing playback
 * shows the strip again. The player is set up with the post's first attachment, or with no source
 * when there is none. Taps on the avatar open UserInfoActivity unless the post belongs to the
 * current user.
 */
package com.zalterel.payplay.adapter;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.TxVideoPlayerController;
import com.zalterel.payplay.APP;
import com.zalterel.payplay.R;
import com.zalterel.payplay.WebApi;
import com.zalterel.payplay.model.DynamicBean;
import com.zalterel.payplay.model.PicBean;
import com.zalterel.payplay.ui.activity.UserInfoActivity;
import com.zalterel.payplay.utils.DensityUtils;
import com.zalterel.payplay.utils.ShapeUtils;
import com.zalterel.payplay.view.shape.ShapeBuilder;
import com.zalterel.payplay.view.shape.ShapeListBuilder;

import java.util.HashMap;
import java.util.List;

public class ShortVideoAdapter extends BaseQuickAdapter<DynamicBean, BaseViewHolder> {
    /**
     * When true, every bind hides top_layout.
     */
    private boolean isPersonalCenter = false;//是个人中心过来的

    public ShortVideoAdapter(int layoutResId, @Nullable List<DynamicBean> data) {
        super(layoutResId, data);
    }

    public void setPersonalCenter(boolean personalCenter) {
        isPersonalCenter = personalCenter;
    }

    @Override
    protected void convert(BaseViewHolder helper, final DynamicBean item) {
        final int position = helper.getLayoutPosition();
        //关注按钮
        ShapeBuilder cancle = ShapeUtils.getSelectorBg(mContext, 1, R.color.tab_normal_color, 8);
        ShapeBuilder sure = ShapeUtils.getSelectorBg(mContext, R.color.theme_color, 8);
        ShapeListBuilder.create(cancle.build())
                .addShape(sure.build(), android.R.attr.state_selected)
                .build(helper.getView(R.id.tv_concern));


        // A genderId of "1" gets the man icon and background. Any other value, including null,
        // gets the woman ones.
        if ("1".equals(item.getGenderId())) {
            helper.setImageResource(R.id.iv_sex,R.mipmap.ic_man);
            helper.setBackgroundRes(R.id.ll_1, R.drawable.bg_sex_age_man);
        } else {

            helper.setBackgroundRes(R.id.ll_1, R.drawable.bg_sex_age_woman);
            helper.setImageResource(R.id.iv_sex,R.mipmap.ic_women);
        }


        // For the current user's own post the follow button is hidden. For any other post it is
        // shown. The avatar listener set in this branch is replaced by the one set further down,
        // which makes the same own-uid check.
        if (item.getUid() != null && item.getUid().equals(APP.getInstance().getUid())) {
            helper.setGone(R.id.tv_concern, false);
        } else {
            helper.setGone(R.id.tv_concern, true);

            helper.getView(R.id.iv_header).setOnClickListener(view -> {
                Intent intent = new Intent(mContext, UserInfoActivity.class);
                intent.putExtra("uid", item.getUid());
                mContext.startActivity(intent);
            });
        }

        if (isPersonalCenter) {
            helper.setGone(R.id.top_layout, false);
        } else {
            helper.setGone(R.id.top_layout, true);
        }
        Glide.with(mContext).load(item.getAvatar()).into((ImageView) helper.getView(R.id.iv_header));
        helper.setText(R.id.tv_name, item.getNickname());
        helper.setText(R.id.tv_age, item.getAge());
        helper.setText(R.id.tv_favour_num, item.getPraisenum());
        helper.setText(R.id.tv_comment_num, item.getCommentnum());
        helper.setText(R.id.tv_see_num, item.getViewnum());
        helper.setText(R.id.tv_video_name, item.getContent());

        // A relation of "0" shows the concern text with grey text and the unselected background.
        // Any other value, including null, shows the concerned text in white on the selected
        // background.
        if ("0".equals(item.getRelation())) {
            helper.getView(R.id.tv_concern).setSelected(false);
            helper.setText(R.id.tv_concern, mContext.getResources().getString(R.string.concern));
            helper.setTextColor(R.id.tv_concern, mContext.getResources().getColor(R.color.tab_normal_color));
        } else {
            helper.getView(R.id.tv_concern).setSelected(true);
            helper.setText(R.id.tv_concern, mContext.getResources().getString(R.string.concerned));
            helper.setTextColor(R.id.tv_concern, mContext.getResources().getColor(R.color.white));
        }

        // The like icon is selected only when isLike is exactly 1.
        helper.getView(R.id.iv_favour).setSelected(1 == item.getIsLike());

        // These three taps go to the adapter's item-child click listener, which handles liking,
        // gifting and following outside this class.
        helper.addOnClickListener(R.id.iv_favour);
        helper.addOnClickListener(R.id.iv_give);
        helper.addOnClickListener(R.id.tv_concern);
        helper.getView(R.id.iv_header).setOnClickListener(view -> {
            // Tapping your own avatar does nothing. Any other avatar opens UserInfoActivity with
            // the post's uid as the "uid" extra.
            if (APP.getInstance().getUid().equals(item.getUid())) {
                return;
            }
            Intent intent = new Intent(mContext, UserInfoActivity.class);
            intent.putExtra("uid", item.getUid());
            mContext.startActivity(intent);
        });

        // The title strip gets a semi-transparent fill with a 7dp radius passed only for the last
        // two corner slots of ShapeBuilder's four-value Radius. The card below is rounded 7dp on
        // all corners.
        ShapeBuilder.create()
                .Type(GradientDrawable.RECTANGLE)
                .Solid(mContext.getResources().getColor(R.color.black_percent_30))
                .Radius(0, 0, DensityUtils.dip2px(mContext, 7), DensityUtils.dip2px(mContext, 7))
                .build(helper.getView(R.id.rl_title));

        ShapeBuilder.create()
                .Type(GradientDrawable.RECTANGLE)
                .Solid(mContext.getResources().getColor(R.color.white))
                .Radius(DensityUtils.dip2px(mContext, 7))
                .build(helper.getView(R.id.item_view));


        NiceVideoPlayer player = helper.getView(R.id.player);

        // A new controller is built on every bind, so the callbacks always refer to the item now
        // bound to this holder.
        TxVideoPlayerController controller = new TxVideoPlayerController(mContext, new TxVideoPlayerController.onPlayStatusListener() {
            @Override
            public void onStart() {
                helper.setGone(R.id.rl_title, false);
                // The moment id is the uid and the post id joined by a dot, so uid "42" and id "7"
                // are sent as "42.7".
                sendWatch(item.getUid() + "." + item.getId());
            }

            @Override
            public void onComplete() {
                helper.setGone(R.id.rl_title, true);
            }
        });
        player.setController(controller);
        // Only the first cover image is loaded, into the controller's own image view. Without a
        // cover, no image load is started.
        if (item.getCoverImg() != null && item.getCoverImg().size() != 0) {
            Glide.with(mContext)
                    .load(item.getCoverImg().get(0).getUrl())
                    .into(controller.imageView());
        }
        // Without an attachment the player is left with only the controller and cover, and no
        // source, not the one of the post that this holder showed before.
        if (item.getAttachment() == null || item.getAttachment().size() == 0) {
            player.setUp(null, null);
            return;
        }
        // Only the first attachment's URL is played, and null is passed as the second setUp
        // argument.
        player.setUp(item.getAttachment().get(0).getUrl(), null);
    }

    /**
     * Sends the current app uid and the moment id to WebApi.sendWatch. The null callback means
     * nothing here acts on the reply.
     */
    private void sendWatch(String momentid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", APP.getInstance().getUid());
        map.put("momentid", momentid);
        WebApi.sendWatch(map, null);
    }


}
