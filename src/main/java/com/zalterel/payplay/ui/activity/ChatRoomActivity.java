package com.zalterel.payplay.ui.activity;

import android.Manifest;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.leo.permission.PermissionRequest;

import com.bumptech.glide.Glide;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.zalterel.payplay.APP;
import com.zalterel.payplay.Event.EventGiftMsgCome;
import com.zalterel.payplay.Event.EventPushToMic;
import com.zalterel.payplay.R;
import com.zalterel.payplay.adapter.ChatRoomFragmentAdapter;
import com.zalterel.payplay.base.BaseChatRoomActivity;
import com.zalterel.payplay.config.GlideConfig;
import com.zalterel.payplay.manager.ChatRoomMailManager;
import com.zalterel.payplay.manager.ChatRoomManager;
import com.zalterel.payplay.manager.ChatRoomPlayManager;
import com.zalterel.payplay.manager.EmotionManager;
import com.zalterel.payplay.manager.GiftManager;
import com.zalterel.payplay.model.ChatRoomQueue;
import com.zalterel.payplay.model.CloseChatRoom;
import com.zalterel.payplay.model.GiftBean;
import com.zalterel.payplay.model.RoomInfo;
import com.zalterel.payplay.model.UserBean;
import com.zalterel.payplay.ui.fragment.ChatRoomFragment;
import com.zalterel.payplay.ui.fragment.ChatRoomListAndFriendsFragment;
import com.zalterel.payplay.utils.DensityUtils;
import com.zalterel.payplay.utils.DialogUtils;
import com.zalterel.payplay.utils.LogUtil;
import com.zalterel.payplay.utils.ManifestUtil;
import com.zalterel.payplay.utils.Toast;
import com.zalterel.payplay.view.ViewPagerFixed;
import com.zalterel.payplay.view.XXDialog.DialogViewHolder;
import com.zalterel.payplay.view.XXDialog.XXDialog;
import com.zalterel.payplay.view.giftAnimation.CustormAnim;
import com.zalterel.payplay.view.giftAnimation.GiftControl;
import com.zalterel.payplay.view.shape.ShapeBuilder;
import com.zalterel.payplay.viewmodel.ChatRoomMsgViewModel;
import com.zalterel.payplay.viewmodel.CommonCollectionViewModel;
import com.yhao.floatwindow.FloatWindow;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.Map;

/**
 * 聊天室
 */
public class ChatRoomActivity extends BaseChatRoomActivity implements ChatRoomPlayManager.onEnterRoomLIstener {
    @BindView(R.id.ll_gift_parent)
    LinearLayout giftParent;
    @BindView(R.id.tv_room_name)
    TextView tvRoomName;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.iv_bg)
    ImageView ivBg;
    private Fragment[] fragments = new Fragment[2];
    private ChatRoomFragment chatRoomFragment;
    private ChatRoomListAndFriendsFragment chatRoomListAndFriendsFragment;
    public String roomId;
    private boolean isJoin;
    private ChatRoomFragmentAdapter mPageAdapter;
    private int index = 0;
    @BindView(R.id.viewPager)
    ViewPagerFixed viewPager;
    @BindView(R.id.iv_concern)
    ImageView ivConcern;
    private String pullUrl;
    public static int permission;
    private GiftControl giftControl;
    private ChatRoomMsgViewModel chatRoomMsgViewModel;
    private RoomInfo roomInfo;
    private boolean isOnNewIntent = false;
    private int sendNum;

    @Override
    protected int setLayout() {
        return R.layout.activity_chat_room;
    }

    @Override
    protected void initView() {
        // When the launching intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, this instance closes
        // at once and skips all setup, including EventBus registration and room entry.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // The loading dialog, EventBus registration and reading the "roomInfo" extra run only on
        // first setup. After onNewIntent, roomInfo has already been switched to the manager's
        // current room and must not be overwritten by the old extra.
        if (!isOnNewIntent) {
            DialogUtils.getInstance().showLoading(this, "正在初始化");
            EmotionManager.getInstance().getEmotionList();
            EventBus.getDefault().register(this);
            roomInfo = (RoomInfo) getIntent().getSerializableExtra("roomInfo");
        }
        Glide.with(this).load(R.mipmap.ic_chat_room_bg).apply(GlideConfig.getRoomConfig(this)).into(ivBg);
        // With no room passed in, the room held by ChatRoomPlayManager is reused and fragments are
        // built at once without entering again. With a room passed in, it becomes the manager's
        // current room, and fragments are built later in onEnterSuc.
        if (roomInfo == null) {
            roomInfo = ChatRoomPlayManager.getInstance().mCurrentRoomInfo;
            initFragment();
        } else {
            ChatRoomPlayManager.getInstance().mCurrentRoomInfo = roomInfo;
            ChatRoomPlayManager.getInstance().enterRoom(this);
        }
    }

    /**
     * Copies the room into the header views and the static permission. A null room shows an error,
     * leaves the room and finishes. permission is static, so it holds the role of the last room
     * set up by any instance.
     */
    private void initCurrent() {
        if (roomInfo == null) {
            Toast.showToast("进入聊天室发生错误，请重试");
            ChatRoomPlayManager.getInstance().leaveRoom();
            finish();
            return;
        }
        permission = roomInfo.getRoleId();
        tvRoomName.setText(roomInfo.getName());
        tvId.setText(roomInfo.getRoomId());
        roomId = roomInfo.getRoomId();
        pullUrl = roomInfo.getRtmpPullUrl();
        chatRoomMsgViewModel = ChatRoomMsgViewModel.getsInstance(APP.getInstance());
        // A relation of 0 shows the follow icon unselected; any other value shows it selected.
        if (roomInfo.getRelation() == 0) {
            ivConcern.setSelected(false);
        } else {
            ivConcern.setSelected(true);
        }
    }

    @Override
    public void onIncommingMsg(ChatRoomMessage chatRoomMessage) {

    }

    /**
     * Callback for a successful enterRoom. Audio is joined first. A first entry builds new
     * fragments, while re-entry after onNewIntent reloads the existing ones so the pager keeps its
     * fragments.
     */
    @Override
    public void onEnterSuc() {
        initAgora();
        if (!isOnNewIntent) {
            initFragment();
        } else {
            if (chatRoomFragment != null) {
                chatRoomFragment.reload();
            }
            if (chatRoomListAndFriendsFragment != null) {
                chatRoomListAndFriendsFragment.reload();
            }
        }
        isOnNewIntent = false;
    }

    /**
     * Runs through the cn.leo.permission RECORD_AUDIO request before joining the voice channel.
     */
    @PermissionRequest(Manifest.permission.RECORD_AUDIO)
    private void initAgora() {
        ChatRoomPlayManager.getInstance().initAndJoinAgora();
    }

    /**
     * A failed entry closes the loading, leaves the room and finishes.
     */
    @Override
    public void onEnterFailed() {
        DialogUtils.getInstance().dismissLoading();
        Toast.showToast("进入聊天室发生错误，请重试");
        ChatRoomPlayManager.getInstance().leaveRoom();
        finish();
    }

    /**
     * A gift can arrive as a ready GiftBean or as a custom chat-room message. For the message,
     * "command" must be an Integer, and only 1 is handled. Its "info" map supplies the gift
     * fields, and "number" must be a decimal string, or parseInt throws.
     */
    @Subscribe
    public void onCommingMsg(EventGiftMsgCome eventMsgCome) {
        ChatRoomMessage message = eventMsgCome.getMessage();
        GiftBean bean = eventMsgCome.getGiftBean();
        //礼物信息
        if (bean != null) {
            GiftManager.getInstance().startGift(this, bean);
            showGift(bean);
        }
        if (message != null && message.getMsgType() == MsgTypeEnum.custom) {
            Map<String, Object> stringObjectMap = message.getRemoteExtension();
            LogUtil.d("xxxx", stringObjectMap.toString());
            if (stringObjectMap.get("command") == null) {
                return;
            }
            if (1 == (int) stringObjectMap.get("command")) {
                Map<String, String> infoMap = (Map<String, String>) stringObjectMap.get("info");
                GiftBean giftBean = new GiftBean();
                String fromName = infoMap.get("fromname");
                String toName = infoMap.get("toname");
                giftBean.setName(infoMap.get("productName"));
                giftBean.setId(infoMap.get("productName"));
                giftBean.setUrl(infoMap.get("giftIcon"));
                giftBean.setSvga(infoMap.get("giftSvga"));
                giftBean.setNum(Integer.parseInt(infoMap.get("number")));
                giftBean.setFromName(fromName);
                giftBean.setToName(toName);
                giftBean.setFromUid(infoMap.get("fromuid"));
                giftBean.setToUid(infoMap.get("touid"));
                giftBean.setFromAvatar(infoMap.get("fromAvatar"));
                giftBean.setToAvatar(infoMap.get("toAvatar"));
                GiftManager.getInstance().startGift(this, giftBean);
                showGift(giftBean);
            }
        }
    }

    /**
     * initCurrent must run first so roomInfo and roomId are set before they are handed to the
     * fragments. Fragment 0 is the chat room and fragment 1 is the list and friends page, which
     * onBackPressed relies on through index. The kick-out observer is registered here, and the
     * loading dialog from initView is closed.
     */
    private void initFragment() {
        initCurrent();
        chatRoomFragment = new ChatRoomFragment();
        chatRoomListAndFriendsFragment = new ChatRoomListAndFriendsFragment();
        chatRoomFragment.setRoomInfo(roomInfo);
        chatRoomFragment.setOnNewIntent(isOnNewIntent);
        chatRoomListAndFriendsFragment.setRoomInfo(roomInfo);
        chatRoomListAndFriendsFragment.setOnNewIntent(isOnNewIntent);
        fragments[0] = chatRoomFragment;
        fragments[1] = chatRoomListAndFriendsFragment;
        mPageAdapter = new ChatRoomFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(mPageAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                index = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        registerObservers(true);
        isOnNewIntent = false;
        DialogUtils.getInstance().dismissLoading();
    }

    /**
     * Gifts are ignored once the activity is finishing. A single GiftControl is created lazily and
     * reconfigured on every call.
     */
    private void showGift(GiftBean giftBean) {
        if (isFinishing()) {
            return;
        }
        if (giftControl == null) {
            giftControl = new GiftControl(this);
        }
        giftControl.setGiftLayout(giftParent, 3).setHideMode(true).setCustormAnim(new CustormAnim());
        giftControl.loadGift(giftBean);
    }

    /**
     * Pass true to start observing kick-out events and false to stop; onDestroy passes false.
     */
    private void registerObservers(boolean register) {
        NIMClient.getService(ChatRoomServiceObserver.class)
                .observeKickOutEvent(kickOutObserver, register);
    }

    /**
     * Reasons not listed leave the toast text empty. Only the voice channel is left here before
     * finishing.
     */
    Observer<ChatRoomKickOutEvent> kickOutObserver = event -> {
        String reason = "";
        if (event.getReason() == ChatRoomKickOutEvent.ChatRoomKickOutReason.BE_BLACKLISTED) {
            reason = "你已被加入黑名单";
        } else if (event.getReason() == ChatRoomKickOutEvent.ChatRoomKickOutReason.CHAT_ROOM_INVALID) {
            reason = "聊天室已经被关闭";
        } else if (event.getReason() == ChatRoomKickOutEvent.ChatRoomKickOutReason.ILLEGAL_STAT) {
            reason = "当前连接状态异常";
        } else if (event.getReason() == ChatRoomKickOutEvent.ChatRoomKickOutReason.KICK_OUT_BY_MANAGER) {
            reason = "被管理员踢出";
        }
        Toast.showToast(reason);
        ChatRoomPlayManager.getInstance().leaveChannel();
        finish();
    };

    /**
     * Builds a mic-queue entry for the current user at position pos and sends it for this room.
     * The role is sent as a string.
     */
    private void addToChatRoomQueue(int pos) {
        UserBean userBean = APP.getInstance().getmUserInfo();
        ChatRoomQueue chatRoomQueue = new ChatRoomQueue();
        chatRoomQueue.setAge(userBean.getAge());
        chatRoomQueue.setAvatar(userBean.getAvatar());
        chatRoomQueue.setGenderId(userBean.getGenderId());
        chatRoomQueue.setNickname(userBean.getNickname());
        chatRoomQueue.setPermission(permission + "");
        chatRoomQueue.setUid(userBean.getUid());
        chatRoomQueue.setRoomid(roomId);
        chatRoomQueue.setPos(pos);
        ChatRoomManager.getInstance().sendQueue(roomId, chatRoomQueue);
    }

    /**
     * pos -1 queues the user at position 0, pos -2 calls setRole(false), and any other value
     * queues the user at that position.
     */
    @Subscribe
    public void onMainThread(EventPushToMic eventPushToMic) {
        if (eventPushToMic.getPos() == -1) {
            addToChatRoomQueue(0);
        } else if (eventPushToMic.getPos() == -2) {
            ChatRoomPlayManager.getInstance().setRole(false);
        } else {
            addToChatRoomQueue(eventPushToMic.getPos());
        }
    }

    /**
     * Only status -1 closes the room screen.
     */
    @Subscribe
    public void onFinishEvent(CloseChatRoom closeChatRoom) {
        if (closeChatRoom.getStatus() == -1) {
            finish();
        }
    }

    @Override
    public void finish() {
        chatRoomMsgViewModel = null;
        super.finish();
    }

    Map<String, Object> mapVoice = new HashMap<>();

    @OnClick({R.id.iv_concern, R.id.iv_menu})
    void click(View view) {
        switch (view.getId()) {
            //关注
            case R.id.iv_concern:
                // The icon is toggled first and its new state decides the request: "1" when now
                // selected, "2" when not.
                ivConcern.setSelected(!ivConcern.isSelected());
                roomInfo.setRelation(ivConcern.isSelected() ? 1 : 0);
                if (ivConcern.isSelected()) {
                    sendCollection("1");
                } else {
                    sendCollection("2");
                }
                break;
            case R.id.iv_menu:
                // Roles 1, 2 and 3 get the management menu (type 2); all others get the member
                // menu (type 1).
                if (permission == 1 || permission == 2 || permission == 3) {
                    showMenuDialog(2);
                } else {
                    showMenuDialog(1);
                }
                break;
        }
    }

    /**
     * Type 1 offers report and leave, type 2 the management items, and type 3 the report reasons.
     * tv_1 only dismisses in every type. In type 2, "close room" is shown only for role 1.
     */
    private void showMenuDialog(int type) {
        new XXDialog(this, R.layout.dialog_order_menu) {
            @Override
            public void convert(DialogViewHolder holder) {
                TextView tv5 = (TextView) holder.getView(R.id.tv_5);
                TextView tv4 = (TextView) holder.getView(R.id.tv_4);
                TextView tv3 = (TextView) holder.getView(R.id.tv_3);
                TextView tv2 = (TextView) holder.getView(R.id.tv_2);
                if (type == 3) {
                    tv4.setVisibility(View.VISIBLE);
                    tv5.setVisibility(View.VISIBLE);
                    tv5.setText("广告欺诈");
                    tv4.setText("淫秽色情");
                    tv3.setText("骚扰谩骂");
                    tv2.setText("反动政治");
                    holder.setOnClick(R.id.tv_5, v -> {
                        reportChatRoom("广告欺诈");
                        dismiss();
                    });
                    holder.setOnClick(R.id.tv_4, v -> {
                        reportChatRoom("淫秽色情");
                        dismiss();
                    });
                    holder.setOnClick(R.id.tv_3, v -> {
                        reportChatRoom("骚扰谩骂");
                        dismiss();
                    });
                    holder.setOnClick(R.id.tv_2, v -> {
                        reportChatRoom("反动政治");
                        dismiss();
                    });
                } else if (type == 2) {
                    if (permission == 1) {
                        tv5.setVisibility(View.VISIBLE);
                    } else {
                        tv5.setVisibility(View.GONE);
                    }
                    tv4.setVisibility(View.VISIBLE);
                    tv5.setText("关闭房间");
                    tv4.setText("房间公告");
                    tv3.setText("发布派单");
                    tv2.setText("离开房间");
                    holder.setOnClick(R.id.tv_5, v -> {
                        Toast.showToast("关闭房间");
                        // Closing the room here drops the room's queue.
                        ChatRoomManager.getInstance().dropQueue(roomId);
                        dismiss();
                    });
                    holder.setOnClick(R.id.tv_4, v -> dismiss());
                    holder.setOnClick(R.id.tv_3, v -> {
                        Intent intent = new Intent(ChatRoomActivity.this, MakeOrderActivity.class);
                        intent.putExtra("roomId",roomId);
                        startActivity(intent);
                        dismiss();
                    });
                    holder.setOnClick(R.id.tv_2, v -> {
                        dismiss();
                        leaveChatRoom();
                        finish();
                    });
                } else if (type == 1) {
                    tv3.setText("举报房间");
                    tv2.setText("离开房间");
                    holder.setOnClick(R.id.tv_3, v -> {
                        // Opens the report-reason menu (type 3) and then closes this one.
                        showMenuDialog(3);
                        dismiss();
                    });
                    holder.setOnClick(R.id.tv_2, v -> {
                        leaveChatRoom();
                        dismiss();
                        finish();
                    });
                }
                holder.setOnClick(R.id.tv_1, v -> dismiss());
            }
        }.fromBottom()
                .backgroundLight(0.2)
                .fullWidth()
                .showDialog();
    }

    /**
     * If the user is on a mic, they get off it before leaving. The master uses dropMasterMic and
     * others dropMic(0). Without a chat fragment, the mic step is skipped.
     */
    private void leaveChatRoom() {
        if (chatRoomFragment != null && ChatRoomManager.getInstance().isOnMic(APP.getInstance().getUid())) {
            if (ChatRoomManager.getInstance().isMaster()) {
                chatRoomFragment.dropMasterMic();
            } else {
                chatRoomFragment.dropMic(0);
            }
        }
        ChatRoomPlayManager.getInstance().leaveRoom();
    }

    private void reportChatRoom(String report) {
        HashMap<String, String> map = new HashMap<>();
        map.put("roomId", roomId);
        map.put("accusation", report);
        map.put("remark", "");
        chatRoomMsgViewModel.reportChatRoom(map);
    }

    private void showRoomNotice() {
        new XXDialog(this, R.layout.dialog_chatroom_notice_publish) {
            @Override
            public void convert(DialogViewHolder holder) {
                ShapeBuilder
                        .create()
                        .Type(GradientDrawable.RECTANGLE)
                        .Solid(ChatRoomActivity.this.getResources().getColor(R.color.theme_color))
                        .Radius(DensityUtils.dip2px(ChatRoomActivity.this.mContext, 4))
                        .build(holder.getView(R.id.tv_publish));
            }
        }
                .setDefaultWidth(this)
                .backgroundLight(0.3)
                .showDialog();
    }

    /**
     * Clears the resume flag, stops kick-out observing and EventBus delivery, and empties
     * GiftManager's shared play list so queued gifts are not played after this screen closes.
     */
    @Override
    protected void onDestroy() {
        ChatRoomPlayManager.isRoomResume = false;
        registerObservers(false);
        EventBus.getDefault().unregister(this);
        GiftManager.getInstance().playList.clear();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ChatRoomPlayManager.isRoomResume = true;
    }

    /**
     * Back on page 1 returns to page 0. From page 0, a floating window is opened if overlay
     * permission is granted or the platform is below M. If a float view is already open, the
     * screen just finishes. On M and above without the permission, the permission dialog is shown
     * instead.
     */
    @Override
    public void onBackPressed() {
        if (index == 1) {
            viewPager.setCurrentItem(0);
        } else {
            if (ManifestUtil.checkFloatPermission(this)) {
                if (!ChatRoomPlayManager.isOpenFloatView) {
                    openFloatWindow();
                } else {
                    finish();
                }
            } else {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    if (!ChatRoomPlayManager.isOpenFloatView) {
                        openFloatWindow();
                    } else {
                        finish();
                    }
                } else {
                    showPermissionDialog(this);
                }
            }
        }

    }

    private void openFloatWindow() {
        // A new floating window is opened only when none is showing. Errors are only logged, and
        // the activity finishes in every case.
        if (FloatWindow.get("chatroom") == null || (FloatWindow.get("chatroom") != null && !FloatWindow.get("chatroom").isShowing())) {
            try {
                ChatRoomManager.getInstance().openFloatWindow(APP.getInstance(), roomInfo.getAvatar());
                ChatRoomPlayManager.isOpenFloatView = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        finish();
    }

    /**
     * Confirm opens the overlay-permission settings page for this package. The other choice leaves
     * the room and finishes. Touching outside does not dismiss the dialog, so one of the two must
     * be picked.
     */
    public void showPermissionDialog(Context context) {
        new XXDialog(context, R.layout.dialog_permission) {
            @Override
            public void convert(DialogViewHolder holder) {
                holder.setOnClick(R.id.tv_confirm, v -> {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                    dismiss();
                });
                holder.setOnClick(R.id.tv_think, v -> {
                    ChatRoomPlayManager.getInstance().leaveRoom();
                    dismiss();
                    finish();
                });
            }
        }
                .setCanceledOnTouchOutside(false)
                .setDefaultWidth(context)
                .backgroundLight(0.3)
                .showDialog();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Acts only when the manager's current room differs from the one shown. The flag set here
        // makes onEnterSuc reload the existing fragments, and initCurrent refreshes the header for
        // the new room. For the same room, nothing changes.
        if (roomInfo != null && ChatRoomPlayManager.getInstance().mCurrentRoomInfo != null && !roomInfo.getRoomId().equals(ChatRoomPlayManager.getInstance().mCurrentRoomInfo.getRoomId())) {
            isOnNewIntent = true;
            roomInfo = ChatRoomPlayManager.getInstance().mCurrentRoomInfo;
            ChatRoomPlayManager.getInstance().enterRoom(this);
            initCurrent();
            ChatRoomMailManager.getInstance().dismissMailDialog();
        }
        Log.d("xxxx", "onNewIntent");
    }

    private void sendCollection(String status) {
        CommonCollectionViewModel model = ViewModelProviders.of(this).get(CommonCollectionViewModel.class);
        HashMap<String, String> map = new HashMap<>();
        //房间id
        map.put("soleid", roomId);
        //房间类型
        map.put("type", "2");
        map.put("status", status);
        model.sendCollection(map);
    }

}
