/*
 * Shows another user's profile and lets the viewer follow them, send a friend request, chat,
 * report them, or enter their chat room. initView takes the user id from the intent, styles the
 * buttons, requests the profile and observes two LiveData streams. Profile emissions go to
 * refreshView, which fills the header, builds the pager and banner and records a visit;
 * follow-state emissions flip the follow button. A follow tap only sends a request, and the button
 * changes when the collection view model emits. Friend requests go straight to the NIM
 * FriendService.
 */
package com.zalterel.payplay.ui.activity;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.constant.VerifyType;
import com.netease.nimlib.sdk.friend.model.AddFriendData;
import com.zalterel.payplay.APP;
import com.zalterel.payplay.R;
import com.zalterel.payplay.adapter.UserInfoViewPagerAdapter;
import com.zalterel.payplay.base.BaseActivity;
import com.zalterel.payplay.manager.ChatRoomPlayManager;
import com.zalterel.payplay.model.OtherInfo;
import com.zalterel.payplay.model.PicBean;
import com.zalterel.payplay.model.UserBean;
import com.zalterel.payplay.model.VisitorBean;
import com.zalterel.payplay.utils.DensityUtils;
import com.zalterel.payplay.utils.ShapeUtils;
import com.zalterel.payplay.utils.Toast;
import com.zalterel.payplay.view.NoScrollViewPager;
import com.zalterel.payplay.view.XXDialog.DialogViewHolder;
import com.zalterel.payplay.view.XXDialog.XXDialog;
import com.zalterel.payplay.view.shape.ShapeBuilder;
import com.zalterel.payplay.view.shape.ShapeListBuilder;
import com.zalterel.payplay.viewmodel.CommonCollectionViewModel;
import com.zalterel.payplay.viewmodel.UserInfoViewModel;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;

import java.util.HashMap;

public class UserInfoActivity extends BaseActivity {

    //用户id
    private String otherId;
    @BindView(R.id.tab)
    TabLayout mTab;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.viewpager)
    NoScrollViewPager mViewPager;
    private UserInfoViewModel viewModel;
    @BindView(R.id.tv_concern)
    TextView tvConcern;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.tv_chat)
    TextView tvChat;
    @BindView(R.id.iv_menu)
    ImageView ivMenu;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_sex)
    ImageView ivSex;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.ll_1)
    LinearLayout sexView;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.tv_concern_num)
    TextView tvConcernNum;
    @BindView(R.id.tv_fans_num)
    TextView tvFansNum;
    @BindView(R.id.iv_wealth_level)
    ImageView ivWealthLevel;
    @BindView(R.id.iv_star_level)
    ImageView ivStarLevel;
    @BindView(R.id.chatroom_layout)
    View chatRoomLayout;
    @BindView(R.id.iv_pic)
    ImageView ivRoomPic;
    @BindView(R.id.tv_room_name)
    TextView tvRoomName;
    private String[] mTitles = {"TA的服务", "个人资料", "小视频"};
    private CommonCollectionViewModel collectionViewModel;
    private Observer<String> observerConcern;
    /**
     * Latest profile received; refreshView, initBanner and the chat-room tap read it, so they run
     * only after a non-null emission.
     */
    public OtherInfo mInfo;
    private Observer<OtherInfo> observerInfo;

    @Override
    protected int setLayout() {
        return R.layout.activity_userinfo;
    }

    @Override
    protected void initView() {
        viewModel = ViewModelProviders.of(this).get(UserInfoViewModel.class);
        // If the extra is missing this is null and is passed on unchanged.
        otherId = getIntent().getStringExtra("uid");
        ivMenu.setOnClickListener(v -> showMenuDialog());
        collectionViewModel = ViewModelProviders.of(this).get(CommonCollectionViewModel.class);
        // Add gets a white fill with a 1dp orange stroke, and chat a solid orange fill with no
        // stroke; both get 18dp corners.
        setBgShape(R.color.white, 1, R.color.btn_orange, 18, tvAdd);
        setBgShape(R.color.btn_orange, 0, R.color.white, 18, tvChat);
        ShapeBuilder builder1 = ShapeUtils.getSelectorBg(mContext, 1, R.color.tab_normal_color, 8);
        ShapeBuilder builder2 = ShapeUtils.getSelectorBg(mContext, R.color.theme_color, 8);
        // builder1 is the default background and builder2 the one shown while tvConcern is
        // selected, so setConcern changes the look by toggling the selected state.
        ShapeListBuilder.create(builder1.build()).addShape(builder2.build(), android.R.attr.state_selected).build(tvConcern);
        // The request goes out before the observer is attached; a LiveData observer still receives
        // the latest value once it becomes active.
        getInfo();
        if (observerConcern == null) {
            // The emitted string is ignored: each emission flips the button from whatever state it
            // shows now, so one emission is expected per follow or unfollow request.
            observerConcern = s -> setConcern(!tvConcern.isSelected());
        }
        if (observerInfo == null) {
            observerInfo = new Observer<OtherInfo>() {
                @Override
                public void onChanged(@Nullable OtherInfo otherInfo) {
                    if (otherInfo != null) {
                        mInfo = otherInfo;
                        refreshView();
                    }
                }
            };
        }
        viewModel.getmObservableUserInfo().observe(this, observerInfo);
        collectionViewModel.getmObservableCollection().observe(this, observerConcern);
        tvAdd.setOnClickListener(v -> {
            // Sends a verification request with a fixed greeting. Only on success is the button
            // greyed and disabled, so a failure leaves it usable for another try.
            NIMClient.getService(FriendService.class).addFriend(new AddFriendData(otherId, VerifyType.VERIFY_REQUEST, "衰哥你好呀"))
                    .setCallback(new RequestCallback<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            setBgShape(R.color.white, 1, R.color.tab_text_unselect_color, 18, tvAdd);
                            tvAdd.setTextColor(getResources().getColor(R.color.tab_text_unselect_color));
                            tvAdd.setEnabled(false);
                            Toast.showToast("发送成功");
                        }

                        @Override
                        public void onFailed(int i) {
                            Toast.showToast("发送失败");
                        }

                        @Override
                        public void onException(Throwable throwable) {
                            Toast.showToast("发送失败");
                        }
                    });


        });
        tvChat.setOnClickListener(v -> {
            Intent intent = new Intent(this, ChatActivity.class);
            Bundle bundle = new Bundle();
            // The chat screen gets the shared peer-to-peer session customization and the other
            // user's account as bundle extras.
            bundle.putSerializable("customization", NimUIKitImpl.commonP2PSessionCustomization);
            bundle.putString("account", otherId);
            intent.putExtras(bundle);
            startActivity(intent);
        });
    }

    private void initViewPager() {
        // setupWithViewPager then rebuilds the tab strip from the adapter, so the tabs shown
        // follow the adapter's pages.
        mTab.addTab(mTab.newTab());
        mTab.addTab(mTab.newTab());
        mViewPager.setAdapter(new UserInfoViewPagerAdapter(getSupportFragmentManager(), mTitles, mInfo));
        mTab.setupWithViewPager(mViewPager);
    }

    //刷新页面
    private void refreshView() {
        // Runs on every profile emission, so the pager adapter, listeners and banner are rebuilt
        // each time and a visit is recorded again.
        initViewPager();
        tvTitle.setText(mInfo.getNickname());
        tvName.setText(mInfo.getNickname());
        tvAge.setText(mInfo.getAge());
        tvId.setText("ID: " + mInfo.getUid());
        tvConcernNum.setText("关注 " + mInfo.getFollower());
        tvFansNum.setText("粉丝 " + mInfo.getFans());
        tvConcern.setOnClickListener(v -> {
            // Selected means already followed, so the tap sends status 2; otherwise it sends 1.
            // The button's look is not changed here.
            if (tvConcern.isSelected()) {
                sendCollection("2");
            } else {
                sendCollection("1");
            }
        });
        // Only genderId "1" picks the male icon and background; any other value, null included,
        // gets the female ones.
        if ("1".equals(mInfo.getGenderId())) {
            ivSex.setImageResource(R.mipmap.ic_man);
            sexView.setBackgroundResource(R.drawable.bg_sex_age_man);
        } else {
            sexView.setBackgroundResource(R.drawable.bg_sex_age_woman);
            ivSex.setImageResource(R.mipmap.ic_women);
        }
        //房间不为空的时候判断
        if (mInfo.getChatRoomInfo() != null && mInfo.getChatRoomInfo().getRoomId() != null) {
            // Shown only when both the room info and its room id exist; the tap hands that room
            // info to ChatRoomPlayManager.
            chatRoomLayout.setVisibility(View.VISIBLE);
            Glide.with(this).load(mInfo.getChatRoomInfo().getAvatar()).into(ivRoomPic);
            tvRoomName.setText(mInfo.getChatRoomInfo().getName());
            chatRoomLayout.setOnClickListener(v -> {
                ChatRoomPlayManager.getInstance().joinChatRoom1(this, mInfo.getChatRoomInfo());
            });
        } else {
            chatRoomLayout.setVisibility(View.GONE);
        }
        //判断明暗星
        if (mInfo.getStarLevel() == null || mInfo.getStarLevel().getLevelInfo() == null || mInfo.getStarLevel().getLevelInfo().getLevel() == 0) {
            // The star icon is hidden when the level data is missing or the level is 0.
            ivStarLevel.setVisibility(View.GONE);
        } else {
            ivStarLevel.setVisibility(View.VISIBLE);
            // The drawable is found by name, e.g. level 3 looks up sw_star_3 in this package;
            // getIdentifier returns 0 when no such drawable exists.
            int resId = mContext.getResources().getIdentifier("sw_star_" + mInfo.getStarLevel().getLevelInfo().getLevel(), "drawable", APP.getInstance().getPackageName());
            Glide.with(this).load(resId).into(ivStarLevel);
        }
        //判断等级图标
        if (mInfo.getWealthLevel() != null && mInfo.getWealthLevel().getLevelInfo() != null) {
            // Same name lookup with the sw_wealth_ prefix; with no wealth data the image view is
            // left as it was.
            int resId1 = mContext.getResources().getIdentifier("sw_wealth_" + mInfo.getWealthLevel().getLevelInfo().getLevel(), "drawable", APP.getInstance().getPackageName());
            Glide.with(this).load(resId1).into(ivWealthLevel);
        }
        // Relation 1 is shown as followed; any other value as not followed.
        setConcern(1 == mInfo.getRelation());
        initBanner();
        actionVisitor();
    }

    //记录访客
    private void actionVisitor() {
        // Builds a visit record describing the logged-in user from APP's user info, which must be
        // set. It wraps the record as {command: 301, info: record} JSON and sends it with both
        // uids.
        VisitorBean mVisitorBean = new VisitorBean();
        JSONObject json = new JSONObject();
        UserBean info = APP.getInstance().getmUserInfo();
        mVisitorBean.setAge(info.getAge());
        mVisitorBean.setAvatar(info.getAvatar());
        mVisitorBean.setGenderId(String.valueOf(info.getGenderId()));
        mVisitorBean.setNickname(info.getNickname());
        mVisitorBean.setUid(info.getUid());
        // Visit time is in whole seconds: 12,345 ms becomes "12".
        mVisitorBean.setVisitTime(String.valueOf(System.currentTimeMillis() / 1000));
        mVisitorBean.setVisitWath("个人资料");
        mVisitorBean.setTos("");
        json.put("command", 301);
        json.put("info", mVisitorBean);
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", APP.getInstance().getUid());
        map.put("otheruid", otherId);
        map.put("str", json.toJSONString());
        collectionViewModel.actionVisitor(map);
    }

    //获取个人信息页面
    private void getInfo() {
        // The answer arrives through getmObservableUserInfo, not as a return value.
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", APP.getInstance().getUid());
        map.put("otheruid", otherId);
        viewModel.getUserInfo(map);
    }

    //发送关注请求
    private void sendCollection(String status) {
        HashMap<String, String> map = new HashMap<>();
        // Follows use type "1" with the other user's id as soleid; status is 1 to follow and 2 to
        // unfollow, as chosen in refreshView.
        map.put("soleid", otherId);
        map.put("type", "1");
        map.put("status", status);
        collectionViewModel.sendCollection(map);
    }

    private void showMenuDialog() {
        // The dialog reuses dialog_order_menu and relabels two rows. tv_1 only closes it, tv_3
        // shows a toast and closes, and tv_2 closes and opens ReportActivity with otherId.
        new XXDialog(this, R.layout.dialog_order_menu) {
            @Override
            public void convert(DialogViewHolder holder) {
                TextView tv3 = (TextView) holder.getView(R.id.tv_3);
                tv3.setText("加入黑名单");
                TextView tv2 = (TextView) holder.getView(R.id.tv_2);
                tv2.setText("举报");
                holder.setOnClick(R.id.tv_1, v -> {
                    dismiss();
                });
                holder.setOnClick(R.id.tv_3, v -> {
                    Toast.showToast("加入黑名单");
                    dismiss();
                });
                holder.setOnClick(R.id.tv_2, v -> {
                    Toast.showToast("举报");
                    dismiss();
                    // Inside the dialog subclass, this is the dialog, so the activity is named
                    // explicitly for the context and for startActivity.
                    Intent intent = new Intent(UserInfoActivity.this.mContext, ReportActivity.class);
                    intent.putExtra("otherId", otherId);
                    UserInfoActivity.this.startActivity(intent);
                });
            }
        }.fromBottom().backgroundLight(0.2).fullWidth().showDialog();
    }

    private void initBanner() {
        banner.setBannerStyle(BannerConfig.NOT_INDICATOR);
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object o, ImageView imageView) {
                // Every album item is cast to PicBean, so getAlbums must hold PicBean objects.
                Glide.with(context).load(((PicBean) o).getUrl()).into(imageView);
            }
        });
        banner.setImages(mInfo.getAlbums());
        banner.setBannerAnimation(Transformer.Default);
        // Each slide stays 3000 ms before auto-play moves on; a tap only toasts the slide's
        // position.
        banner.setDelayTime(3000);
        banner.isAutoPlay(true);
        banner.setIndicatorGravity(BannerConfig.CENTER)

                .setOnBannerListener(position -> Toast.showToast(position + ""))
                .start();

    }

    private void setConcern(boolean b) {
        // Sets selected state, label and text colour together; the background follows the selected
        // state through the list built in initView.
        if (b) {
            tvConcern.setSelected(true);
            tvConcern.setText(getResources().getString(R.string.concerned));
            tvConcern.setTextColor(getResources().getColor(R.color.white));

        } else {
            tvConcern.setSelected(false);
            tvConcern.setText(getResources().getString(R.string.concern));
            tvConcern.setTextColor(getResources().getColor(R.color.tab_normal_color));

        }
    }

    private void setBgShape(int colorId, int strokeSize, int strokeColorId, int corner, View view) {
        // Colours are resource ids resolved here, and stroke width and corner radius are given in
        // dp and converted to pixels.
        ShapeBuilder.create().Type(0)
                .Solid(mContext.getResources().getColor(colorId))
                .Stroke(DensityUtils.dip2px(mContext, strokeSize), mContext.getResources().getColor(strokeColorId))
                .Radius(DensityUtils.dip2px(mContext, corner))
                .build(view);
    }
}
