/*
 * Shows one service's card (owner, price, rating, grade, voice clip, picture and video) in one of
 * two modes chosen by the from extra. When from is 0, it loads the service by id through
 * ServiceInfoViewModel and offers chat, booking and follow. Otherwise it loads by tos through
 * SkillViewModel and shows only an edit button. Both loads feed one observer into refreshView,
 * which fills the views, stores the result in mInfo and posts a visitor record. Follow results
 * come back through CommonCollectionViewModel, and onStop releases the audio and video players.
 */
package com.zalterel.payplay.ui.activity;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.xiao.nicevideoplayer.TxVideoPlayerController;
import com.zalterel.payplay.APP;
import com.zalterel.payplay.R;
import com.zalterel.payplay.base.BaseActivity;
import com.zalterel.payplay.manager.ServiceManager;
import com.zalterel.payplay.manager.audiomanager.AudioPlayManager;
import com.zalterel.payplay.manager.audiomanager.IAudioPlayListener;
import com.zalterel.payplay.model.PicBean;
import com.zalterel.payplay.model.ServiceInfo;
import com.zalterel.payplay.model.UserBean;
import com.zalterel.payplay.model.VisitorBean;
import com.zalterel.payplay.utils.ShapeUtils;
import com.zalterel.payplay.view.shape.ShapeBuilder;
import com.zalterel.payplay.view.shape.ShapeListBuilder;
import com.zalterel.payplay.viewmodel.CommonCollectionViewModel;
import com.zalterel.payplay.viewmodel.ServiceInfoViewModel;
import com.zalterel.payplay.viewmodel.SkillViewModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ModifySillActivity extends BaseActivity {
    @BindView(R.id.btn_modify)
    Button btnModify;
    @BindView(R.id.iv_header)
    ImageView ivHeader;
    @BindView(R.id.ll_1)
    View sexBg;
    @BindView(R.id.iv_sex)
    ImageView ivSex;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.tv_chat)
    TextView tvChat;
    @BindView(R.id.tv_concern)
    TextView tvConcern;
    @BindView(R.id.tv_grade)
    TextView tvGrade;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_online)
    TextView tvOnline;
    @BindView(R.id.tv_order_num)
    TextView tvOrderNum;
    @BindView(R.id.tv_order_price)
    TextView tvOrderPrice;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.tv_skill)
    TextView tvSkill;
    @BindView(R.id.tv_skill_des)
    TextView tvSkillDes;
    @BindView(R.id.tv_tag1)
    TextView tvTag1;
    @BindView(R.id.tv_tag2)
    TextView tvTag2;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_voice_bg)
    TextView tvVoiceBg;
    private int from;
    private String otherId;
    private String title;
    @BindView(R.id.tv_yue)
    TextView tvYue;
    @BindView(R.id.rb)
    RatingBar rb;
    @BindView(R.id.tv_voice_sec)
    TextView tvVoiceSec;
    @BindView(R.id.animator_iv)
    ImageView animatorIv;
    @BindView(R.id.iv_skill_pic)
    ImageView ivSkillPic;
    @BindView(R.id.player)
    NiceVideoPlayer niceVideoPlayer;

    private ServiceInfoViewModel serviceInfoViewModel;
    private SkillViewModel viewModel;
    private CommonCollectionViewModel collectionViewModel;
    private Observer<ServiceInfo> observerService;
    private Observer<String> observerConcern;
    /**
     * Null until the first service result reaches refreshView.
     */
    private ServiceInfo mInfo;
    private String voiceUrl;
    private String serviceId;
    /**
     * Set in the audio start callback and cleared on stop or completion, which keeps a new play
     * from starting while a clip runs.
     */
    private boolean isVoicePlaying;

    @Override
    protected int setLayout() {
        return R.layout.activity_modify_skill;
    }

    @Override
    protected void initView() {
        collectionViewModel = ViewModelProviders.of(this).get(CommonCollectionViewModel.class);
        // A missing from extra defaults to 0, which selects the viewing mode below.
        from = getIntent().getIntExtra("from", 0);
        otherId = getIntent().getStringExtra("otherId");
        serviceId = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");

        tvTitle.setText(title);

        // tvConcern gets a selector: the first shape is for the default state and the second is
        // added for state_selected, so setSelected switches its background.
        ShapeBuilder disableBuilder = ShapeUtils.getSelectorBg(mContext, 1f, R.color.tab_normal_color, 8f);
        ShapeBuilder enableBuilder = ShapeUtils.getSelectorBg(mContext, R.color.theme_color, 8f);

        ShapeListBuilder
                .create(disableBuilder.build())
                .addShape(enableBuilder.build(), android.R.attr.state_selected)
                .build(tvConcern);

        ShapeUtils.setRecBgShape(mContext, 1, R.color.btn_orange, 18, tvChat);
        ShapeUtils.setRecBgShape(mContext, R.color.btn_orange, 18, tvYue);
        ShapeUtils.setRecBgShape(mContext, 1, R.color.tag_red, 8, tvTag1);
        ShapeUtils.setRecBgShape(mContext, 1, R.color.goden, 8, tvTag2);
        ShapeUtils.setRecBgShape(mContext, R.color.voice_blue_bg, 18, tvVoiceBg);


        // On a follow result this flips the selection and stores it in mInfo once loaded. Text,
        // selection and colour are then re-derived from the selection so they stay consistent.
        if (observerConcern == null) {
            observerConcern = s -> {
                tvConcern.setSelected(!tvConcern.isSelected());
                if (mInfo != null) mInfo.setIsFollow(tvConcern.isSelected() ? 1 : 0);
                tvConcern.setText(tvConcern.isSelected() ? "已关注" : "关注");
                tvConcern.setTextColor(tvConcern.isSelected() ? getResources().getColor(R.color.white) : getResources().getColor(R.color.gray_color));
            };
        }

        // Created once and shared by whichever view model is observed below. A null result is
        // ignored, so the views keep their previous content.
        if (observerService == null) {
            observerService = new Observer<ServiceInfo>() {
                @Override
                public void onChanged(@Nullable ServiceInfo info) {
                    if (info != null) {
                        refreshView(info);
                    }
                }
            };
        }
        // Registered in both modes, and each follow result toggles the button whichever status was
        // sent.
        collectionViewModel.getmObservableCollection().observe(this, observerConcern);

        // Viewing mode. The request fires before observing starts, and LiveData still delivers its
        // latest value once the observer is attached.
        if (from == 0) {
            serviceInfoViewModel = ViewModelProviders.of(this).get(ServiceInfoViewModel.class);
            getServiceInfo();

            serviceInfoViewModel.getmObservableService().observe(this, observerService);
            btnModify.setVisibility(View.GONE);
            tvChat.setVisibility(View.VISIBLE);
            tvYue.setVisibility(View.VISIBLE);
            tvConcern.setVisibility(View.VISIBLE);
        } else {
            viewModel = ViewModelProviders.of(this).get(SkillViewModel.class);
            getInfo();

            viewModel.getmObservableService().observe(this, observerService);
            btnModify.setVisibility(View.VISIBLE);
            tvChat.setVisibility(View.GONE);
            tvYue.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the follow button's space in the layout.
            tvConcern.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Requests one service by its id on behalf of the current user.
     */
    private void getServiceInfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", APP.getInstance().getUid());
        map.put("id", serviceId);

        serviceInfoViewModel.getServiceInfo(map);
    }

    private void actionVisitor() {
        // Records no visit when viewing one's own service. It reads mInfo, so it runs only from
        // refreshView after mInfo is assigned.
        if (APP.getInstance().getUid().equals(otherId))return;
        VisitorBean visitor = new VisitorBean();
        JSONObject json = new JSONObject();
        UserBean mUserInfo = APP.getInstance().getmUserInfo();
        visitor.setAge(mUserInfo.getAge());
        visitor.setAvatar(mUserInfo.getAvatar());
        visitor.setGenderId(String.valueOf(mUserInfo.getGenderId()));
        visitor.setNickname(mUserInfo.getNickname());
        visitor.setUid(mUserInfo.getUid());
        // Visit time is in whole seconds, so 12,345 ms becomes 12.
        visitor.setVisitTime(String.valueOf(System.currentTimeMillis() / 1000));
        visitor.setVisitWath(mInfo.getTypename() + "服务");
        visitor.setTos(mInfo.getTos());

        // fastjson serializes the command code and the visitor bean into one string, sent as str.
        json.put("command", 301);
        json.put("info", visitor);

        HashMap<String, String> map = new HashMap<>();
        map.put("uid", APP.getInstance().getUid());
        map.put("otheruid", otherId);
        map.put("str", json.toJSONString());
        collectionViewModel.actionVisitor(map);
    }

    private void getInfo() {
        HashMap<String, String> map = new HashMap<>();
        // Edit mode looks the skill up by tos, using the value passed in as the id extra.
        map.put("tos", serviceId);
        viewModel.modifySkill(map);
    }

    private void refreshView(ServiceInfo info) {
        // Type name and unit are filled from ServiceManager by tos before mInfo is stored, so the
        // visitor record and the booking and edit screens see them.
        info.setTypename(ServiceManager.getInstance().getTypeName(info.getTos()));
        info.setUnit(ServiceManager.getInstance().getUnit(info.getTos()));
        this.mInfo = info;

        String geder = info.getGenderId();
        tvName.setText(info.getNickname());
        // Both voice values are null when there is no audio, and a null voiceUrl disables playback
        // in click.
        voiceUrl = info.getSkillAudio() == null ? null : info.getSkillAudio().getUrl();
        String reMark = info.getSkillAudio() == null ? null : info.getSkillAudio().getRemark();
        // The remark is parsed as JSON for its duration. Any exception, including one from a null
        // or malformed remark, shows 0″ instead.
        try {
            JSONObject jsonObject = JSON.parseObject(reMark);
            tvVoiceSec.setText(jsonObject.getInteger("duration") + "″");
        } catch (Exception e) {
            tvVoiceSec.setText("0″");
            e.printStackTrace();
        }
        sexBg.setBackgroundResource("1".equals(geder) ? R.drawable.bg_sex_age_man : R.drawable.bg_sex_age_woman);
        ivSex.setImageResource("1".equals(geder) ? R.mipmap.ic_man : R.mipmap.ic_women);
        tvAge.setText(info.getAge());
        // Follow text, selection and colour are set together from isFollow, and only the value 1
        // counts as followed.
        tvConcern.setText(info.getIsFollow() == 1 ? "已关注" : "关注");
        tvConcern.setSelected(info.getIsFollow() == 1);
        tvConcern.setTextColor(info.getIsFollow() == 1 ? getResources().getColor(R.color.white) : getResources().getColor(R.color.gray_color));

        Glide.with(this).load(info.getAvatar()).into(ivHeader);
        tvSkill.setText(info.getTypename());
        // Price is stored in hundredths, so "1500" shows as 15.0元/ followed by the unit.
        tvOrderPrice.setText(Float.parseFloat(info.getPrice()) / 100 + "元/" + info.getUnit());
        tvOrderNum.setText(String.format(getString(R.string.order_num), info.getOrdernum()));
        // Score is scaled by 5/100 for both label and stars, so 80 gives 4.0分 and a rating of 4.0.
        tvScore.setText(info.getScore() * 5 / 100f + "分");
        tvOnline.setText(info.getIsOnline() == 0 ? "不在线" : "在线");
        rb.setRating(info.getScore() * 5 / 100f);
        tvSkillDes.setText(info.getRemark());

        if (info.getSkillImg() != null) {
            Glide.with(this).load(info.getSkillImg().getUrl()).into(ivSkillPic);
        }

        // Levels 0 and 1 share the first grade. Any other value leaves the grade view as it was.
        if ("0".equals(info.getLevel()) || "1".equals(info.getLevel())) {
            tvGrade.setBackgroundResource(R.drawable.bg_grade_1);
            tvGrade.setText("初级");
        } else if ("2".equals(info.getLevel())) {
            tvGrade.setBackgroundResource(R.drawable.bg_grade_2);
            tvGrade.setText("中级");
        } else if ("3".equals(info.getLevel())) {
            tvGrade.setBackgroundResource(R.drawable.bg_grade_3);
            tvGrade.setText("高级");
        } else if ("4".equals(info.getLevel())) {
            tvGrade.setBackgroundResource(R.drawable.bg_grade_4);
            tvGrade.setText("特级");
        }

        // A fresh controller is built on every refresh. The video URL is set only when present,
        // and the cover loads into the controller's image view.
        niceVideoPlayer.setPlayerType(NiceVideoPlayer.TYPE_IJK);
        if (info.getSkillVideo() != null && !TextUtils.isEmpty(info.getSkillVideo().getUrl())) {
            niceVideoPlayer.setUp(info.getSkillVideo().getUrl(), null);
        }
        TxVideoPlayerController controller = new TxVideoPlayerController(this);
        controller.setFullScreenBtnVisible(View.GONE);
        if (info.getSkillVideoImg() != null && !TextUtils.isEmpty(info.getSkillVideoImg().getUrl())) {
            Glide.with(mContext)
                    .load(info.getSkillVideoImg().getUrl())
                    .into(controller.imageView());
        }
        niceVideoPlayer.setController(controller);
        // Runs after mInfo is assigned, so a visit is posted on every service result.
        actionVisitor();
    }

    @OnClick({R.id.btn_modify, R.id.iv_skill_pic, R.id.layout_info, R.id.tv_chat, R.id.tv_concern, R.id.tv_voice_bg, R.id.tv_yue})
    void click(View view) {
        switch (view.getId()) {
            case R.id.layout_info:
                // The profile opens only in viewing mode and only once data has loaded.
                if (from == 0 && mInfo != null) {
                    Intent intent = new Intent(ModifySillActivity.this, UserInfoActivity.class);
                    intent.putExtra("uid", mInfo.getUid());
                    startActivity(intent);
                }
                break;
            case R.id.tv_yue:
                if (mInfo == null) break;
                Intent intent = new Intent(ModifySillActivity.this, DateOrderActivity.class);
                // The whole ServiceInfo is passed to the booking screen.
                intent.putExtra("info", mInfo);
                startActivity(intent);

                break;
            case R.id.tv_chat:
                Intent intent1 = new Intent(ModifySillActivity.this, ChatActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("customization", NimUIKitImpl.commonP2PSessionCustomization);
                // The chat partner comes from the otherId extra rather than from mInfo, so chat
                // works before the service loads.
                bundle.putString("account", otherId);
                intent1.putExtras(bundle);
                startActivity(intent1);
                break;
            case R.id.tv_concern:
                // Selected means followed, so status 2 unfollows and 1 follows. The button changes
                // only when the result arrives through observerConcern.
                if (tvConcern.isSelected())
                    sendCollection("2");
                else
                    sendCollection("1");
                break;
            case R.id.tv_voice_bg:
                // Ignored while a clip is playing or when the service has no audio.
                if (!isVoicePlaying && voiceUrl != null) {
                    playVoiceAnimator();
                }
                break;
            case R.id.btn_modify:
                Intent modifyIntent = new Intent(ModifySillActivity.this, ModifySillDetailsActivity.class);
                modifyIntent.putExtra("info", mInfo);
                startActivity(modifyIntent);
                break;
            case R.id.iv_skill_pic:
                if (mInfo == null || mInfo.getSkillImg() == null) break;
                // The single skill picture is wrapped in a one-item list and opened at position 0.
                List<PicBean> pics = new ArrayList<>();
                PicBean picBean = new PicBean();
                picBean.setUrl(mInfo.getSkillImg().getUrl());
                pics.add(picBean);

                Intent picIntent = new Intent(mContext, PhotoListActivity.class);
                picIntent.putExtra("pos", 0);
                picIntent.putExtra("from", 1);
                // ArrayList is Serializable, so this cast holds for the list built above.
                picIntent.putExtra("pics", (Serializable) pics);
                mContext.startActivity(picIntent);
                break;
        }
    }

    private void playVoiceAnimator() {
        animatorIv.setImageResource(R.drawable.play_voice_animator);
        // The cast relies on the resource just set being an animation drawable. Setting it first
        // makes getDrawable return that drawable.
        final AnimationDrawable animationDrawable = (AnimationDrawable) animatorIv.getDrawable();
        AudioPlayManager.getInstance().startPlay(ModifySillActivity.this, Uri.parse(voiceUrl), new IAudioPlayListener() {
            @Override
            public void onStart(Uri uri, long time) {
                animationDrawable.start();
                isVoicePlaying = true;
            }

            @Override
            public void onStop(Uri uri) {
                // Stop and completion both clear the flag and restore the static icon, so another
                // tap can play again.
                isVoicePlaying = false;
                animationDrawable.stop();
                animatorIv.setImageResource(R.drawable.ic_voice_3);
            }

            @Override
            public void onComplete(Uri uri) {
                isVoicePlaying = false;
                animationDrawable.stop();
                animatorIv.setImageResource(R.drawable.ic_voice_3);
            }
        });
    }

    private void sendCollection(String status) {
        HashMap<String, String> map = new HashMap<>();
        // The other user's id and type 1 identify what is followed, and status picks follow or
        // unfollow.
        map.put("soleid", otherId);
        map.put("type", "1");
        map.put("status", status);
        collectionViewModel.sendCollection(map);
    }

    @Override
    protected void onStop() {
        // Playback stops and the video player is released when the screen leaves the foreground,
        // before the base class's onStop.
        AudioPlayManager.getInstance().stopPlay();
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        super.onStop();
    }
}
