/*
 * Runs the voice chat room screen: a host seat, eight numbered seats, a scrolling message list, an
 * input bar, and dialogs for taking, leaving and managing seats. Seat data comes from the shared
 * view model's queue observable as a map keyed "master" and "mic1" to "mic8". refreshView copies
 * that map into the seat grid's list, the gift target list and the host header. New messages come
 * through a second observable and are put at the front of the list by insertMessage, while custom
 * NIM notifications drive seat requests, approvals, removals and role changes in handleMsg. Much
 * of the seat and microphone state is held in static fields of ChatRoomPlayManager,
 * ChatRoomActivity and ChatRoomManager, which this class reads and writes, and EventBus events
 * refresh the queue, mute states, speaking volumes and the mail dot.
 */
package com.zalterel.payplay.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.zalterel.payplay.APP;
import com.zalterel.payplay.Event.EventPushToMic;
import com.zalterel.payplay.Event.EventRefreshQueue;
import com.zalterel.payplay.Event.EventRefreshRedPoint;
import com.zalterel.payplay.Event.EventUpdateRoomInfo;
import com.zalterel.payplay.MainActivity;
import com.zalterel.payplay.R;
import com.zalterel.payplay.adapter.ChatRoomListAdapter;
import com.zalterel.payplay.adapter.ChatRoomMemberAdapter;
import com.zalterel.payplay.adapter.ChatRoomMicroListAdapter;
import com.zalterel.payplay.base.BaseFragment;
import com.zalterel.payplay.callback.ModelRequestListener;
import com.zalterel.payplay.config.GlideConfig;
import com.zalterel.payplay.listener.SoftKeyBoardListener;
import com.zalterel.payplay.manager.ChatRoomMailManager;
import com.zalterel.payplay.manager.ChatRoomManager;
import com.zalterel.payplay.manager.ChatRoomPlayManager;
import com.zalterel.payplay.manager.DigGiftManager;
import com.zalterel.payplay.manager.EmotionManager;
import com.zalterel.payplay.manager.GiftManager;
import com.zalterel.payplay.manager.OrderCenterManager;
import com.zalterel.payplay.model.ChatRoomExtra;
import com.zalterel.payplay.model.ChatRoomQueue;
import com.zalterel.payplay.model.NotificationMsg;
import com.zalterel.payplay.model.RoomInfo;
import com.zalterel.payplay.model.RoomListMsg;
import com.zalterel.payplay.netease.MsgBuilder;
import com.zalterel.payplay.ui.activity.ChatRoomActivity;
import com.zalterel.payplay.ui.activity.MusicListActivity;
import com.zalterel.payplay.ui.activity.RankListActivity;
import com.zalterel.payplay.ui.activity.SendRedPacketActivity;
import com.zalterel.payplay.utils.AnimationUtils;
import com.zalterel.payplay.utils.DensityUtils;
import com.zalterel.payplay.utils.KeyboardUtils;
import com.zalterel.payplay.utils.LogUtil;
import com.zalterel.payplay.utils.Toast;
import com.zalterel.payplay.view.CircleImageView;
import com.zalterel.payplay.view.MyItemDecoration;
import com.zalterel.payplay.view.TextEditTextView;
import com.zalterel.payplay.view.VoiceWaveView;
import com.zalterel.payplay.view.XXDialog.DialogViewHolder;
import com.zalterel.payplay.view.XXDialog.XXDialog;
import com.zalterel.payplay.view.shape.ShapeBuilder;
import com.zalterel.payplay.viewmodel.ChatRoomMsgViewModel;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Seat indexing is consistent throughout: mMemberList index i, seat-grid adapter position i and
 * queue key "mic"+(i+1) all refer to the same seat, while a seat position of 0 from
 * ChatRoomManager means the host seat shown by ivHeader.
 */
public class ChatRoomFragment extends BaseFragment {

    /**
     * Message list, laid out in reverse so that position 0 is the newest message.
     */
    @BindView(R.id.rv_chat)
    RecyclerView recyclerView;
    /**
     * Four-column grid of the eight numbered seats, backed by mMemberList.
     */
    @BindView(R.id.rv_member)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.tv_hot)
    TextView tvHot;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_tag)
    TextView tvTag;
    /**
     * Dot shown while join requests are waiting in mMicroList; it is hidden once the list is
     * cleared or emptied.
     */
    @BindView(R.id.tv_point)
    TextView tvPoint;
    /**
     * Ripple drawn around the host avatar; onSpeak starts it while the host's reported volume is
     * above 5 and stops it otherwise.
     */
    @BindView(R.id.ripple)
    VoiceWaveView rippleView;
    /**
     * Unread dot on the mail button, toggled by refreshRedPoint.
     */
    @BindView(R.id.tv_mail)
    TextView tvMail;

    /**
     * Host-only control that refreshView shows when the current user holds the host seat; it opens
     * the music list.
     */
    @BindView(R.id.tv_1)
    TextView tv_1;
    /**
     * Host-only control, shown together with tv_1, that opens the pending join-request list.
     */
    @BindView(R.id.tv_2)
    TextView tv_2;

    @BindView(R.id.et_msg)
    TextEditTextView etInput;

    @BindView(R.id.iv_header)
    CircleImageView ivHeader;

    @BindView(R.id.iv_music)
    ImageView ivMusic;
    @BindView(R.id.iv_micro)
    ImageView ivMicro;
    @BindView(R.id.iv_menu)
    ImageView ivMenu;

    @BindView(R.id.iv_dig)
    ImageView ivDig;


    /**
     * Local microphone toggle: selected means unmuted, and it is hidden whenever setMicType puts
     * the user back in the apply state.
     */
    @BindView(R.id.iv_chatroom_voice)
    ImageView ivVoice;

    /**
     * Dice result image overlaid on the host seat; showDice shows it for two seconds.
     */
    @BindView(R.id.iv_dice)
    ImageView ivDice;

    /**
     * Emotion or dice animation overlaid on the host seat, hidden by whatever
     * emotionMasterRunnable currently holds.
     */
    @BindView(R.id.iv_emotion)
    ImageView ivEmotion;

    /**
     * Button for asking for a seat; setMicType selects it while the user is on a seat or live as
     * host.
     */
    @BindView(R.id.iv_apply_micro)
    ImageView ivApplyMicro;

    @BindView(R.id.layout_notice)
    View layoutNotice;
    @BindView(R.id.input_layout)
    View inputView;
    /**
     * Layout manager kept so insertMessage can check whether the newest item is in view.
     */
    private LinearLayoutManager messageManager;

    private ChatRoomMemberAdapter mAdapter;
    private ChatRoomMicroListAdapter mircoListAdapter;
    private ChatRoomListAdapter chatAdapter;
    private List<RoomListMsg> messageList;
    /**
     * Always eight slots, one per seat, with null marking an empty seat; refreshView overwrites
     * every slot on each queue update.
     */
    private List<ChatRoomQueue> mMemberList;

    /**
     * Pending join requests, newest first, with at most one entry per uid because handleMsg drops
     * earlier requests from the same user.
     */
    private List<NotificationMsg.InfoBean> mMicroList;

    /**
     * Latest queue snapshot keyed "master" and "mic1" to "mic8"; the seat click handler checks it
     * to decide between showing a profile and offering the seat.
     */
    private HashMap<String, ChatRoomQueue> mChatRoomQueue = new HashMap<>(9);

    /**
     * Host plus every occupied seat, rebuilt on each queue update and passed to the gift panel as
     * the list of recipients.
     */
    private List<ChatRoomQueue> mChatRoomQueueList = new ArrayList<>();  //麦位用户

    private String mMicKey = "";
    /**
     * Current host entry, or null when the host seat is empty; the header click, seat request and
     * dialog wording all branch on this.
     */
    private ChatRoomQueue masterInfo;

    private Observer<CustomNotification> customNotification;

    private RoomInfo roomInfo;
    private String regex = "\\[\\*[a-z]+\\*\\]";
    private String roomId;

    /**
     * Main-thread handler for the timers that hide emotion and dice overlays; onDestroy clears all
     * its pending callbacks.
     */
    private Handler handler = new Handler();
    /**
     * Hides the host-seat emotion overlay; showDice and onReceiveEmotion replace it, so
     * removeCallbacks only cancels the runnable currently held here.
     */
    private Runnable emotionMasterRunnable = () -> {
        if (ivEmotion != null) {
            ivEmotion.setVisibility(View.GONE);
        }
    };
    /**
     * Pending hide timers for seat overlays, keyed by seat number (index + 1), so that a new
     * emotion on a seat cancels the old timer before posting its own.
     */
    private SparseArray<EmotionMicRunnable> runnables = new SparseArray<>();

    private android.arch.lifecycle.Observer<RoomListMsg> observerMsg;
    private ChatRoomMsgViewModel chatRoomMsgViewModel;

    private android.arch.lifecycle.Observer<HashMap<String, ChatRoomQueue>> observerQueue;

    private boolean isOnNewIntent;
    /**
     * Set by onVisible and onInVisible; onSpeak stops the ripple and skips volume updates while
     * this is false.
     */
    private boolean isVisiable;


    /**
     * reload replaces this value with ChatRoomPlayManager's current room, so a value set here
     * lasts only until the next reload.
     */
    public void setRoomInfo(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    public void setOnNewIntent(boolean onNewIntent) {
        isOnNewIntent = onNewIntent;
    }

    @Override
    protected void initView() {
        // Paired with the unregister in onDestroyView and unregisterEvent; the @Subscribe methods
        // below receive nothing until this runs.
        EventBus.getDefault().register(this);
        mMicroList = new ArrayList<>();
        // Fills eight null slots so that refreshView can call set(i) for seats 1 to 8 without an
        // index error.
        mMemberList = new ArrayList<>(8);
        for (int i = 0; i < 8; i++) {
            mMemberList.add(null);
        }

        rippleView.setDuration(5000);
        rippleView.setStyle(Paint.Style.FILL);
        rippleView.setColor(Color.WHITE);
        rippleView.setInterpolator(new LinearOutSlowInInterpolator());
        setBgShape(R.color.chatroom_blue, 0, R.color.no_color, 3, layoutNotice);
        setBgShape(R.color.chatroom_tag_color, 0, R.color.no_color, 4, tvTag);
        //键盘隐藏的监听
        etInput.setOnKeyBoardHideListener((keyCode, event) -> inputView.setVisibility(View.GONE));
        // reload assigns chatRoomMsgViewModel, so it has to run before the two observe calls
        // below, which would otherwise dereference null on first setup.
        reload();

        // The observers are created once and reused, so a repeated initView passes the same
        // instances to observe and to the NIM registration.
        if (observerQueue == null) {
            observerQueue = this::refreshView;
        }
        //麦位监听
        chatRoomMsgViewModel.getmObservableQueue().observe(this, observerQueue);
        if (observerMsg == null) {
            observerMsg = value -> {
                if (value != null) {
                    insertMessage(value);
                }
            };
        }
        if (customNotification == null) {
            // Null notifications are dropped; every other notification is parsed and dispatched by
            // handleMsg.
            customNotification = data -> {
                if (data == null) {
                    return;
                }
                handleMsg(data);
            };
        }

        //连麦监听
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotification, true);
        //消息监听
        chatRoomMsgViewModel.getmObservableAddMsg().observe(this, observerMsg);
        //点击主播列表
        ivHeader.setOnClickListener(v -> {
            // With permission 1, 2 or 3 and no host present, tapping the header offers to go live
            // (pos -1), unless the user already holds a seat; otherwise it opens the host's
            // profile, except when the host is the user.
            if ((ChatRoomActivity.permission == 1 || ChatRoomActivity.permission == 2 || ChatRoomActivity.permission == 3) && masterInfo == null) {
                if (!ChatRoomManager.getInstance().isOnMic(APP.getInstance().getUid())) {
                    showMicroDialog(-1);
                }
            } else {
                if (masterInfo != null && !APP.getInstance().getUid().equals(masterInfo.getUid())) {
                    ChatRoomManager.getInstance().showUserInfo(getActivity(), roomId, masterInfo.getUid(), ChatRoomActivity.permission, "3");
                }
            }
        });

        //键盘的监听
        SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // Places the 55dp input bar with a vertical bias derived from the keyboard height;
                // for example, a 2000px screen, an 800px keyboard and 55dp = 165px give a bias of
                // 1 - 965 / 2000 = 0.5175.
                int screenHeight = getResources().getDisplayMetrics().heightPixels;
                ConstraintLayout.LayoutParams BParams = new ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.MATCH_PARENT,
                        DensityUtils.dip2px(getContext(), 55));
                // Constraining the bar to both the top and the bottom of the parent is what makes
                // verticalBias control its vertical position.
                BParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                BParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                BParams.verticalBias = 1.0f - ((float) height + DensityUtils.dip2px(getContext(), 55)) / screenHeight;
                inputView.setLayoutParams(BParams);
            }

            @Override
            public void keyBoardHide(int height) {
                // Hides the keyboard and the input bar together, so the bar never stays on screen
                // without a keyboard.
                KeyboardUtils.hideKeyboard(etInput);
                inputView.setVisibility(View.GONE);
            }
        });

        // The dig button gets its image and a continuous shake animation, which onDestroyView
        // stops.
        Glide.with(this).load(R.mipmap.ic_dig_box).into(ivDig);
        AnimationUtils.startShakeAnimation(ivDig);
    }

    /**
     * Expects ChatRoomPlayManager to hold a current room; rebuilds the message and seat lists from
     * scratch and then asks for a fresh queue, whose result arrives through observerQueue.
     */
    public void reload() {
        roomInfo = ChatRoomPlayManager.getInstance().mCurrentRoomInfo;
        roomId = roomInfo.getRoomId();
        tvHot.setText("人气：" + roomInfo.getPopularity());
        chatRoomMsgViewModel = ChatRoomMsgViewModel.getsInstance(APP.getInstance());
        //消息列表初始化
        initChatList();
        //主播列表初始化
        initMemberList();
        // Restores the seat button and voice button state from the static flag, so a rebuilt view
        // matches the user's seat status.
        setMicType(ChatRoomPlayManager.isApplyMic);
        //请求队列，更新座位
        getChatRoomQueue();
    }

    /**
     * 更新麦序
     */
    public void getChatRoomQueue() {
        // Does nothing until reload has set the view model; the result is delivered through
        // refreshView rather than returned.
        if (chatRoomMsgViewModel != null)
            chatRoomMsgViewModel.getChatRoomQueue(roomId);
    }

    @Subscribe
    public void onEventRefreshQueue(EventRefreshQueue event) {
        getChatRoomQueue();
    }


    /**
     * Applies a queue snapshot; a null snapshot leaves every view and list unchanged.
     */
    private void refreshView(HashMap<String, ChatRoomQueue> data) {
        if (data == null) {
            return;
        }
        // Both collections are cleared and refilled, so seats missing from the snapshot are
        // treated as empty.
        mChatRoomQueue.clear();
        mChatRoomQueueList.clear();
        mChatRoomQueue.putAll(data);
        masterInfo = data.get("master");
        if (masterInfo != null) {
            Glide.with(this).load(masterInfo.getAvatar()).into(ivHeader);
            tvName.setText(masterInfo.getNickname());
            tvTag.setVisibility(View.VISIBLE);
            mChatRoomQueueList.add(masterInfo);
            // The tag label is chosen by permission codes "1", "2" and "3"; any other code keeps
            // the previous label text.
            if ("1".equals(masterInfo.getPermission())) {
                tvTag.setText("房主");
            } else if ("2".equals(masterInfo.getPermission())) {
                tvTag.setText("管理员");
            } else if ("3".equals(masterInfo.getPermission())) {
                tvTag.setText("主播");
            }
        } else {
            Glide.with(this).load(R.mipmap.ic_empty_member).into(ivHeader);
            tvName.setText("暂无接待");
            tvTag.setVisibility(View.GONE);
        }
        // Seat i (1 to 8) is read from key "mic"+i into index i-1; for example, "mic3" fills index
        // 2, and a missing key stores null, which shows that seat as empty.
        for (int i = 1; i < 9; i++) {
            mMemberList.set(i - 1, data.get("mic" + i));
            if ((data.get("mic" + i) != null)) {
                mChatRoomQueueList.add(data.get("mic" + i));
            }
        }
        //进行item刷新
        mAdapter.notifyDataSetChanged();

        // Host controls appear only when the host seat belongs to the current user, and the host
        // is never mute-forbidden here.
        if (masterInfo != null && masterInfo.getUid().equals(APP.getInstance().getUid())) { //麦主
            tv_1.setVisibility(View.VISIBLE);
            ivMusic.setVisibility(View.VISIBLE);
            tv_2.setVisibility(View.VISIBLE);
            ivMicro.setVisibility(View.VISIBLE);
            ivMenu.setVisibility(View.VISIBLE);
            AnimationUtils.startMusicAnimation(ivMusic);
            ChatRoomPlayManager.isForbid = false;

        } else {  //不是麦主
            tv_1.setVisibility(View.INVISIBLE);
            ivMusic.setVisibility(View.INVISIBLE);
            tv_2.setVisibility(View.INVISIBLE);
            ivMicro.setVisibility(View.INVISIBLE);
            AnimationUtils.stopMusicAnimaiton();
            ivMenu.setVisibility(View.GONE);
            // When the user is not on a seat but the static flag says they hold one (isApplyMic
            // false), local seat state is reset without touching the queue; when both agree that
            // they hold a seat, the speaking role is confirmed.
            if (!ChatRoomManager.getInstance().isOnMic(APP.getInstance().getUid()) && !ChatRoomPlayManager.isApplyMic) {  //如果不在麦上并且不是直播
                dropMic(1);
                ChatRoomPlayManager.getInstance().setRole(false);
            } else if (ChatRoomManager.getInstance().isOnMic(APP.getInstance().getUid()) && !ChatRoomPlayManager.isApplyMic) {
                ChatRoomPlayManager.getInstance().setRole(true);
            }
        }

        //检测本地状态进行更新
        ChatRoomPlayManager.getInstance().getChatRoomInfo(roomId);
    }


    private void initMemberList() {
        // Four columns give two rows for the eight seats.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 4);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new ChatRoomMemberAdapter(R.layout.item_chatroom_member, mMemberList);
        mRecyclerView.setAdapter(mAdapter);
        // Zero change duration makes the frequent per-seat updates redraw immediately instead of
        // cross-fading.
        mRecyclerView.getItemAnimator().setChangeDuration(0);
        //主播列表Item事件
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // An occupied seat opens that member's profile (never the user's own); an empty seat
            // offers it to the user, passing the seat number position + 1.
            if (mChatRoomQueue.get("mic" + (position + 1)) != null) {
                if (!APP.getInstance().getUid().equals(mMemberList.get(position).getUid())) {
                    ChatRoomManager.getInstance().showUserInfo(getActivity(), roomId, mMemberList.get(position).getUid(), ChatRoomActivity.permission, mMemberList.get(position).getPermission());
                }
            } else {
                showMicroDialog(position + 1);
            }
        });
        //主播列表Item开麦事件
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Mute toggling on a seat is limited to the host; a selected icon sends 1 for that
            // seat and an unselected one sends 0.
            if (view.getId() == R.id.iv_micro && ChatRoomManager.getInstance().isMaster()) {
                openOrCloseMic(position + 1, view.isSelected() ? 1 : 0);
            }
        });
    }


    private void initChatList() {
        // Starts from the messages the play manager has already cached, so re-entering the room
        // shows earlier history.
        messageList = new ArrayList<>();
        messageList.addAll(ChatRoomPlayManager.getInstance().getmRoomMsgList());
        messageManager = new LinearLayoutManager(getActivity());
        //将他的加载顺序更改
        messageManager.setReverseLayout(true);
        messageManager.setStackFromEnd(false);
        recyclerView.setLayoutManager(messageManager);
        // Adds 6dp spacing between messages.
        recyclerView.addItemDecoration(new MyItemDecoration(DensityUtils.dip2px(getContext(), 6)));
        chatAdapter = new ChatRoomListAdapter(messageList);
        recyclerView.setAdapter(chatAdapter);
    }

    //处理自定义消息
    private void handleMsg(CustomNotification data) {
        // The content is parsed as JSON into NotificationMsg, and the command field selects the
        // branch: 1 is a join request, 2 an approval, 3 a removal and 4 a role change.
        NotificationMsg notificationMsg = JSON.parseObject(data.getContent(), NotificationMsg.class);
        LogUtil.d("xxxx", JSON.toJSONString(notificationMsg));
        // A join request replaces any earlier request from the same uid and goes to the front, and
        // the pending dot is shown.
        if (notificationMsg.getCommand() == 1) {  //申请上麦
            //如果已经申请上麦，删除
            for (int i = 0; i < mMicroList.size(); i++) {
                if (notificationMsg.getInfo().getUid().equals(mMicroList.get(i).getUid())) {
                    mMicroList.remove(i);
                    if (mircoListAdapter != null)
                        mircoListAdapter.notifyItemRemoved(i);
                }
            }
            //再添加
            mMicroList.add(0, notificationMsg.getInfo());
            if (mircoListAdapter != null)
                mircoListAdapter.notifyItemInserted(0);
            tvPoint.setVisibility(View.VISIBLE);
        } else if (notificationMsg.getCommand() == 2) {//同意上麦
            // Approvals for a different room are ignored once this fragment knows its room id.
            if (roomId != null && !roomId.equals(notificationMsg.getInfo().getRoomid())) return;
            //重新设置麦位
            ChatRoomPlayManager.micPos = notificationMsg.getInfo().getPos();
            //未指定麦位,安排到第一个空麦位
            if (ChatRoomPlayManager.micPos == 0) {
                for (int i = 0; i < mMemberList.size(); i++) {
                    if (mMemberList.get(i) == null) {
                        ChatRoomPlayManager.micPos = i + 1;
                        break;
                    }
                }
            }
            // After recording the seat, the user joins muted: isMicOn is false and local audio is
            // muted until they press the voice button.
            mMicKey = "mic" + ChatRoomPlayManager.micPos;
            EventBus.getDefault().post(new EventPushToMic(ChatRoomPlayManager.micPos));
            ivVoice.setVisibility(View.VISIBLE);
            ChatRoomPlayManager.getInstance().setRole(true);
            ChatRoomPlayManager.isMicOn = false;
            setMicType(false);
            ChatRoomPlayManager.getInstance().muteLocalAudio(true);
        } else if (notificationMsg.getCommand() == 3) { //房主下麦
            ivVoice.setVisibility(View.GONE);
            dropMic(1);
            ChatRoomPlayManager.getInstance().setRole(false);
        } else if (notificationMsg.getCommand() == 4) {     //角色修改
            // An optvalue of 0 revokes the role; any other value grants the role id carried in the
            // notification.
            if (notificationMsg.getInfo().getOptvalue() == 0) {
                ChatRoomActivity.permission = 0;

            } else {
                ChatRoomActivity.permission = notificationMsg.getInfo().getRoleId();
            }
            // The member's extension carries the role to the others' lists and messages.
            roomInfo.setRoleId(ChatRoomActivity.permission);
            ChatRoomPlayManager.getInstance().updateMyRoomInfo();
        }
    }

    //插入消息
    private void insertMessage(RoomListMsg message) {
        if (!messageList.contains(message)) {
            // Emotion (type 1) and dice (type 2) messages also animate the sender's seat before
            // being listed.
            if (message.getItemType() == 1) { //文字中颜文字的检测
                onReceiveEmotion(message);
            } else if (message.getItemType() == 2) {
                onReceiveDice(message);
            }
            messageList.add(0, message);
            chatAdapter.notifyItemInserted(0);
        }
        // The list follows new messages only while the newest item is visible, so a user reading
        // older messages is not pulled back.
        if (messageManager.findFirstVisibleItemPosition() == 0) {
            messageManager.scrollToPosition(0);
        }
    }

    @OnClick({R.id.iv_mony, R.id.iv_mail, R.id.iv_msg, R.id.iv_gift,
            R.id.iv_apply_micro, R.id.iv_chatroom_voice, R.id.layout_notice, R.id.iv_dig, R.id.iv_menu, R.id.tv_send,
            R.id.iv_face, R.id.layout_rank, R.id.tv_1, R.id.tv_2})
    void click(View v) {
        switch (v.getId()) {
            case R.id.iv_mony:
                Intent intent = new Intent(getActivity(), SendRedPacketActivity.class).putExtra("from", 0);
                startActivity(intent);
                break;
            case R.id.iv_mail:
                ChatRoomMailManager.getInstance().showMailDialog(getFragmentManager());
                break;
            case R.id.iv_msg:
                inputView.setVisibility(View.VISIBLE);
                KeyboardUtils.showKeyboard(etInput);
                break;
            case R.id.iv_gift:
                // Every candidate is preselected and sorted by seat position before the gift panel
                // opens, so the recipients appear in seat order.
                for (int i = 0; i < mChatRoomQueueList.size(); i++) {
                    mChatRoomQueueList.get(i).setSelect(true);
                }
                //根据麦位重新排序
                Collections.sort(mChatRoomQueueList, (o1, o2) -> o1.getPos() - o2.getPos());
                GiftManager.getInstance().showGift(getActivity(), mChatRoomQueueList, roomId);
                break;
            case R.id.iv_apply_micro:
                showMicroDialog(0);
                break;
            case R.id.iv_chatroom_voice:
                // While forbidden, the toggle is refused with a toast; otherwise the selected
                // state becomes isMicOn and drives local audio mute.
                if (!ChatRoomPlayManager.isForbid) {
                    ivVoice.setSelected(!ivVoice.isSelected());
                    ChatRoomPlayManager.isMicOn = ivVoice.isSelected();
                    if (ivVoice.isSelected()) {
                        ChatRoomPlayManager.getInstance().muteLocalAudio(false);
                    } else {
                        ChatRoomPlayManager.getInstance().muteLocalAudio(true);
                    }
                } else {
                    Toast.showToast("禁麦中");
                }
                break;
            case R.id.layout_notice:
                showRoomNotice();
                break;
            case R.id.iv_dig:
                DigGiftManager.getInstance().showDigDialog(getActivity(), roomId);
                break;
            case R.id.iv_menu:
                showMenuDialog();
                break;
            case R.id.tv_send:
                // Input is trimmed, so whitespace-only text counts as empty and is refused.
                String content = etInput.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    Toast.showToast("不能发送空消息");
                    return;
                }
                sendMessage(content, 0);
                break;
            case R.id.iv_face:
                EmotionManager.getInstance().showEmotion(getActivity(), bean -> {
                    // The picker marks the dice entry with id "-1"; its sign is sent as type 2 and
                    // every other entry as type 1.
                    if ("-1".equals(bean.getId())) { //摇色子
                        sendMessage(bean.getSign(), 2);
                    } else { //表情
                        sendMessage(bean.getSign(), 1);
                    }
                });
                break;
            case R.id.layout_rank:
                Intent intent1 = new Intent(getActivity(), RankListActivity.class);
                intent1.putExtra("roomId", roomId);
                startActivity(intent1);
                break;
            case R.id.tv_1:
                startActivity(new Intent(getActivity(), MusicListActivity.class));
                break;
            case R.id.tv_2:
                showMicroList();
                break;
        }
    }

    //type = 0,文字  = 1 颜文字  = 2 骰子
    private void sendMessage(String msg, int type) {
        // The message is built for every type; for dice it only supplies sender details, while the
        // room receives a dice notification instead of text.
        ChatRoomMessage message = (ChatRoomMessage) MsgBuilder.buildChatRoomTextMessage(roomId, msg, ChatRoomActivity.permission);
        if (type == 2) {
            ChatRoomManager.getInstance().sendDiceNotify(roomId);
        } else {
            ChatRoomManager.getInstance().sendTxtMessage(message);
        }
        // Clears the input and hides the keyboard and bar after every send, including emotion and
        // dice sends.
        buildChatRoomMsg(message, type);
        etInput.setText("");
        KeyboardUtils.hideKeyboard(etInput);
        inputView.setVisibility(View.GONE);
    }

    private void buildChatRoomMsg(ChatRoomMessage msg, int type) {
        // Turns a sent NIM message into the list model, using the sender extension when present
        // and the play manager's extra map otherwise.
        RoomListMsg message = new RoomListMsg();
        message.setItemType(type);
        if (msg.getChatRoomMessageExtension() != null) {
            // Serialising the extension map and parsing it back converts it into a ChatRoomExtra.
            message.setChatRoomExtra(JSON.parseObject(JSON.toJSONString(msg.getChatRoomMessageExtension().getSenderExtension()), ChatRoomExtra.class));
        } else {
            message.setChatRoomExtra(JSON.parseObject(JSON.toJSONString(ChatRoomPlayManager.getInstance().getChatRoomExtraMap()), ChatRoomExtra.class));
        }
        message.setMessageType(msg.getMsgType().getValue());
        message.setNotificationType(NotificationType.ChatRoomMemberIn.getValue());
        message.setContent(msg.getContent());
        // Falls back to the local user's nickname when the message carries no sender nick.
        message.setFromName(TextUtils.isEmpty(msg.getFromNick()) ? APP.getInstance().getmUserInfo().getNickname() : msg.getFromNick());
        if (msg.getChatRoomMessageExtension() != null)
            message.setFromAvatar(msg.getChatRoomMessageExtension().getSenderAvatar());
        message.setFromUid(msg.getFromAccount());
        // Dice messages are not echoed locally, so the list gets no entry for them from this path.
        if (type != 2)
            chatRoomMsgViewModel.addChatRoomMsg(message);
    }

    //申请麦位界面
    private void showMicroDialog(int pos) {
        // pos is -1 from the header, 0 from the apply button, or a seat number 1 to 8 from an
        // empty seat; the dialog wording follows the same three cases as the confirm action.
        new XXDialog(getContext(), R.layout.dialog_apply_micro) {
            @Override
            public void convert(DialogViewHolder holder) {
                //主播上麦和申请上麦
                if (!ChatRoomPlayManager.isApplyMic) {
                    holder.setText(R.id.tv_confirm, "确定下麦");
                    holder.setText(R.id.tv_des, "是否确定下麦？");
                } else {
                    if ((ChatRoomActivity.permission == 1 || ChatRoomActivity.permission == 2 || ChatRoomActivity.permission == 3) && masterInfo == null) {
                        holder.setText(R.id.tv_confirm, "开始直播");
                        holder.setText(R.id.tv_des, "是否开始直播？");
                    } else {
                        holder.setText(R.id.tv_confirm, "确定上麦");
                        holder.setText(R.id.tv_des, "是否确定上麦？");
                    }
                }

                holder.setOnClick(R.id.tv_think, v -> dismiss());

                holder.setOnClick(R.id.tv_confirm, v -> {
                    // The captured pos is copied because the lambda may reassign the target seat
                    // below.
                    int first = pos;
                    dismiss();
                    // When the user already holds a seat or is live, confirming leaves it: the
                    // host seat via dropMasterMic, a numbered seat via dropMic(0).
                    if (!ChatRoomPlayManager.isApplyMic) {
                        if (masterInfo != null && masterInfo.getUid().equals(APP.getInstance().getUid())) {
                            dropMasterMic();
                        } else {
                            dropMic(0);
                        }
                    } else {
                        // A staff user with no host present goes live directly in the host seat,
                        // posting -1 instead of a seat number.
                        if ((ChatRoomActivity.permission == 1 || ChatRoomActivity.permission == 2 || ChatRoomActivity.permission == 3) && masterInfo == null) {
                            EventBus.getDefault().post(new EventPushToMic(-1));
                            ChatRoomPlayManager.getInstance().setRole(true);
                            setMicType(false);
                        } else {
                            int p = first;
                            // For pos 0 the first empty seat is chosen; for example, with seats 1
                            // to 3 taken p becomes 4, and with all eight taken p stays 0; pos -1
                            // also maps to 0.
                            if (first == 0) { //没有麦位,自动寻找到第一个空的麦位
                                for (int i = 0; i < mMemberList.size(); i++) {
                                    if (mMemberList.get(i) == null) {
                                        p = i + 1;
                                        break;
                                    }
                                    p = 0;
                                }
                            } else if (first < 0) {
                                p = 0;
                            }
                            requestMic(p);
                        }
                    }
                });

            }
        }.setDefaultWidth(getContext()).backgroundLight(0.2).showDialog();
    }


    /**
     * 主播下麦
     */
    public void dropMasterMic() {
        // Frees the host queue entry, posts -2, stops music mixing, calls onSpeak(null) to stop
        // the ripple, and returns the buttons to the apply state.
        ChatRoomManager.getInstance().removeQueue(roomId, "master");
        EventBus.getDefault().post(new EventPushToMic(-2));
        ChatRoomPlayManager.getInstance().stopMixing();
        onSpeak(null);
        setMicType(true);
    }

    /**
     * 普通麦位下麦
     * type = 0  主动下麦，移除麦序
     */
    public void dropMic(int type) {
        // Type 0 also removes the queue entry, and it must run before micPos is reset to 0,
        // because the key is built from micPos.
        if (type == 0) {
            ChatRoomManager.getInstance().removeQueue(roomId, "mic" + ChatRoomPlayManager.micPos);
        }
        EventBus.getDefault().post(new EventPushToMic(-2));
        ChatRoomPlayManager.micPos = 0;
        ChatRoomPlayManager.isMicOn = false;
        setMicType(true);
        ChatRoomPlayManager.getInstance().muteLocalAudio(true);
    }

    //申请上麦
    private void requestMic(final int pos) {
        // A seat request goes to the host, so it is refused with a toast when the host seat is
        // empty.
        if (masterInfo == null) {
            Toast.showToast("当前没有主播在线");
            return;
        }
        //再申请麦位之前，先自动释放麦位
        if (ChatRoomManager.getInstance().getMicPosition(APP.getInstance().getUid()) != 0) {
            ChatRoomManager.getInstance().removeQueue(roomId, "mic" + ChatRoomManager.getInstance().getMicPosition(APP.getInstance().getUid()));
        }
        // Sends a command-1 join request to the host; on failure the buttons return to the apply
        // state, and on success nothing changes until the host's approval notification arrives.
        ChatRoomManager.getInstance().sendPushMicLinkNotify(1, pos, masterInfo, APP.getInstance().getmUserInfo(), new ModelRequestListener() {
            @Override
            public void onFailure(int code, String msg) {
                setMicType(true);
            }

            @Override
            public void onSuccess(Object object) {

            }
        });
    }


    /**
     * isApply true means the user holds no seat; the static flag is written only when the apply
     * button exists, and the voice button shows only when a seat is held.
     */
    private void setMicType(boolean isApply) {
        if (ivApplyMicro != null) {
            ivApplyMicro.setSelected(!isApply);
            ChatRoomPlayManager.isApplyMic = isApply;
        }
        if (ivVoice != null) {
            ivVoice.setVisibility(isApply ? View.GONE : View.VISIBLE);
            ivVoice.setSelected(ChatRoomPlayManager.isMicOn);
        }
    }

    //房间公告
    private void showRoomNotice() {
        new XXDialog(getContext(), R.layout.dialog_chatroom_notice) {
            @Override
            public void convert(DialogViewHolder holder) {
                // Shows the notice of the room loaded by the last reload.
                holder.setText(R.id.tv_content, roomInfo.getNotice());
                holder.setOnClick(R.id.iv_close, v -> dismiss());
            }
        }.backgroundLight(0.3).showDialog();
    }

    //连麦列表
    private void showMicroList() {
        // A new adapter is built over mMicroList each time the dialog opens, and handleMsg's item
        // notifications go to the latest one.
        new XXDialog(getContext(), R.layout.dialog_chatroom_micro_list) {
            @Override
            public void convert(DialogViewHolder holder) {
                holder.setOnClick(R.id.dialog_view, v -> dismiss());
                holder.setOnClick(R.id.dialog_content, v -> dismiss());
                holder.setOnClick(R.id.tv_clear, v -> {
                    // Clearing drops every pending request and hides the dot.
                    mMicroList.clear();
                    mircoListAdapter.notifyDataSetChanged();
                    tvPoint.setVisibility(View.GONE);
                    dismiss();
                });
                setBgShape(R.color.no_color, 1, R.color.white, 4, holder.getView(R.id.tv_clear));
                RecyclerView rvMicro = (RecyclerView) holder.getView(R.id.rv_micro_list);
                rvMicro.setLayoutManager(new LinearLayoutManager(getActivity()));
                mircoListAdapter = new ChatRoomMicroListAdapter(R.layout.item_chatroom_micro_list, mMicroList);
                rvMicro.setAdapter(mircoListAdapter);
                mircoListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                    if (view.getId() == R.id.tv_ok) {
                        // Resolves the seat to grant: the requested seat if it is free, otherwise
                        // the first free seat; for example, a request for seat 2 while seat 2 is
                        // taken and seat 5 is the first free one grants seat 5.
                        int pos = 0;
                        if (mMicroList.get(position).getPos() == 0) {
                            for (int i = 0; i < 8; i++) {
                                if (mMemberList.get(i) == null) {
                                    pos = i + 1;
                                    break;
                                }
                                pos = 0;
                            }
                        } else {
                            if (mMemberList.get(mMicroList.get(position).getPos() - 1) == null) {
                                pos = mMicroList.get(position).getPos();
                            } else {
                                for (int i = 0; i < 8; i++) {
                                    if (mMemberList.get(i) == null) {
                                        pos = i + 1;
                                        break;
                                    }
                                    pos = 0;
                                }
                            }
                        }
                        // A result of 0 means all eight seats are taken, so nothing is granted and
                        // the request stays listed.
                        if (pos == 0) {
                            Toast.showToast("座位已满");
                            return;
                        }
                        // The approval is sent before the request is removed, and the dot then
                        // reflects whether any requests remain.
                        agreeMicLink(mMicroList.get(position).getUid(), pos);
                        mMicroList.remove(position);
                        mircoListAdapter.notifyItemRemoved(position);
                        if (mMicroList.size() != 0) {
                            tvPoint.setVisibility(View.VISIBLE);
                        } else {
                            tvPoint.setVisibility(View.GONE);
                        }
                        dismiss();
                    }
                });
            }
        }.fullScreen().backgroundLight(0.1).showDialog(R.style.window_right_in_right_out);
    }


    //同意上麦
    private void agreeMicLink(String uid, int pos) {
        // Sends a command-2 approval naming the requester's uid and the resolved seat; handleMsg
        // on the requester's side handles it.
        ChatRoomManager.getInstance().sendAgreeMicLinkNotify(2, this.masterInfo, APP.getInstance().mUserInfo, uid, pos);
    }

    //设置背景样式
    private void setBgShape(int color, float stroke, int strokeColor, int radius, View view) {
        // The colour arguments are resource ids and stroke and radius are in dp, converted to
        // pixels here.
        ShapeBuilder.create()
                .Type(GradientDrawable.RECTANGLE)
                .Solid(getResources().getColor(color))
                .Stroke(DensityUtils.dip2px(getContext(), stroke), getResources().getColor(strokeColor))
                .Radius(DensityUtils.dip2px(getContext(), radius))
                .build(view);
    }


    @Override
    protected int setLayout() {
        return R.layout.fragment_chatroom;
    }

    private void inCommingMsg() {

    }

    /**
     * 销毁
     */
    @Override
    public void onDestroy() {
        // Unregisters the NIM observer and cancels every pending overlay timer so none of them
        // runs after the fragment is gone.
        super.onDestroy();
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotification, false);
        handler.removeCallbacksAndMessages(null);
        AnimationUtils.stopMusicAnimaiton();
    }

    //接受到骰子消息的时候
    private void onReceiveDice(RoomListMsg message) {
        //如果上麦了并且上麦
        if (ChatRoomManager.getInstance().isOnMic(message.getFromUid())) {
            //得到麦位，如果当前麦位处于主播位，则显示到主播位
            int pos = ChatRoomManager.getInstance().getMicPosition(message.getFromUid());
            // For the host seat the dice animation plays on ivEmotion, and showDice swaps in the
            // result after two seconds.
            if (pos == 0) {
                ivEmotion.setVisibility(View.VISIBLE);
                Glide.with(this).load(R.mipmap.dice).apply(GlideConfig.getSourCacheConfig(getActivity())).into(ivEmotion);
                handler.removeCallbacks(emotionMasterRunnable);
                showDice(message);
            } else if (mMemberList.get(pos - 1) != null) { //非主播位
                // The dice value is read from the "count" field of the message's action extra
                // JSON.
                int count = JSON.parseObject(message.getActionExtra()).getInteger("count");
                mMemberList.get(pos - 1).setShowEmotion(true);
                mMemberList.get(pos - 1).setShowDice(false);
                mMemberList.get(pos - 1).setCount(count);
                mAdapter.notifyItemChanged(pos - 1, 8);
                // Cancels the seat's earlier timer so a new throw does not get cut short by a
                // previous one.
                if (runnables.get(pos - 1 + 1) != null) {
                    handler.removeCallbacks(runnables.get(pos - 1 + 1));
                }
                // Type 2 shows the animation for two seconds, then the result for two more before
                // clearing it.
                EmotionMicRunnable runnable = new EmotionMicRunnable(pos - 1, 2);
                handler.postDelayed(runnable, 2000);
                runnables.put(pos - 1 + 1, runnable);
            }
        }
    }

    private void showDice(RoomListMsg message) {
        // Only type 2 messages schedule anything; the result image is diceResId[count - 1], so a
        // count of 3 shows the third image, and a count of 0 shows none.
        if (message.getItemType() == 2) {
            emotionMasterRunnable = () -> {
                if (ivEmotion != null) {
                    ivEmotion.setVisibility(View.GONE);
                }
                if (ivDice != null) {
                    int count = JSON.parseObject(message.getActionExtra()).getInteger("count");
                    if (count != 0) {
                        ivDice.setVisibility(View.VISIBLE);
                        Glide.with(getActivity()).load(ChatRoomListAdapter.diceResId[count - 1]).apply(GlideConfig.getDiskCacheConfig()).into(ivDice);
                    }
                }
                // The result is hidden two seconds after it appears, so the whole throw takes four
                // seconds on the host seat.
                handler.postDelayed(() -> {
                    if (ivDice != null) ivDice.setVisibility(View.GONE);
                }, 2000);
            };
            handler.postDelayed(emotionMasterRunnable, 2000);
        }
    }

    //接受到颜文字消息的时候
    private void onReceiveEmotion(RoomListMsg message) {
        //如果上麦了并且上麦
        if (ChatRoomManager.getInstance().isOnMic(message.getFromUid())) {
            //得到麦位，如果当前麦位处于主播位，则显示到主播位
            int pos = ChatRoomManager.getInstance().getMicPosition(message.getFromUid());
            // The host-seat emotion replaces any dice result and stays for five seconds; the
            // earlier hide timer is cancelled first so it cannot hide the new emotion early.
            if (pos == 0) {
                ivEmotion.setVisibility(View.VISIBLE);
                ivDice.setVisibility(View.GONE);
                Glide.with(this).load(EmotionManager.getInstance().getEmotionUrl(message.getContent())).apply(GlideConfig.getDiskCacheConfig()).into(ivEmotion);
                handler.removeCallbacks(emotionMasterRunnable);
                emotionMasterRunnable = () -> {
                    if (ivEmotion != null) {
                        ivEmotion.setVisibility(View.GONE);
                    }
                };
                handler.postDelayed(emotionMasterRunnable, 5000);
            } else if (mMemberList.get(pos - 1) != null) { //非主播位
                mMemberList.get(pos - 1).setShowEmotion(true);
                mMemberList.get(pos - 1).setShowDice(false);
                mMemberList.get(pos - 1).setCount(0);
                mMemberList.get(pos - 1).setEmotionUrl(EmotionManager.getInstance().getEmotionUrl(message.getContent()));
                mAdapter.notifyItemChanged(pos - 1, 8);

                if (runnables.get(pos - 1 + 1) != null) {
                    handler.removeCallbacks(runnables.get(pos - 1 + 1));
                }
                EmotionMicRunnable runnable = new EmotionMicRunnable(pos - 1, 1);
                handler.postDelayed(runnable, 5000);
                runnables.put(pos - 1 + 1, runnable);
            }
        }
    }

    /**
     * Timer that ends a seat overlay; pos is the zero-based seat index, and the runnables key it
     * removes is pos + 1, matching the key it was stored under.
     */
    public class EmotionMicRunnable implements Runnable {

        int pos;
        int type; // 1=emotion 2=dice

        EmotionMicRunnable(int pos, int type) {
            this.pos = pos;
            this.type = type;
        }

        @Override
        public void run() {
            // The seat may have been vacated while the timer waited, in which case nothing is
            // updated and the entry stays in runnables until replaced.
            if (mMemberList.get(pos) != null) {
                if (type == 1) {
                    mMemberList.get(pos).setShowEmotion(false);
                    mAdapter.notifyItemChanged(pos, 8);
                    runnables.remove(pos + 1);
                } else if (type == 2) {
                    mMemberList.get(pos).setShowEmotion(false);
                    mMemberList.get(pos).setShowDice(true);
                    mAdapter.notifyItemChanged(pos, 8);
                    // Second phase of a dice throw: clears the result two seconds after it was
                    // shown and then removes the timer entry.
                    handler.postDelayed(() -> {
                        if (mMemberList.get(pos) != null) {
                            mMemberList.get(pos).setShowEmotion(false);
                            mMemberList.get(pos).setShowDice(false);
                            mAdapter.notifyItemChanged(pos, 8);
                        }
                        runnables.remove(pos + 1);
                    }, 2000);
                }
            }
        }
    }


    //说话音量动画
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onSpeak(Map<String, Integer> map) {
        // A null map, as sent by dropMasterMic, or a hidden fragment stops the host ripple and
        // skips seat updates.
        if (!isVisiable || map == null) {
            if (rippleView != null)
                rippleView.stop();
            return;
        }
        // An empty volume map means nobody is speaking, so every seat's speaking flag is cleared.
        if (map.isEmpty()) {
            if (rippleView != null)
                rippleView.stop();
            for (int i = 0; i < mMemberList.size(); i++) {
                if (mMemberList.get(i) != null) {
                    mMemberList.get(i).setSpeak(false);
                }
            }
            mAdapter.notifyDataSetChanged();
            return;
        }
        try {
            if (ChatRoomManager.getInstance().mPosQueue != null) {
                Set<String> keys = ChatRoomManager.getInstance().mPosQueue.keySet();
                for (String uid : keys) {
                    // Each uid in ChatRoomManager's position map is matched against the volume
                    // map; a volume above 5 counts as speaking, so 6 starts the ripple or seat
                    // highlight and 5 stops it.
                    int pos = ChatRoomManager.getInstance().mPosQueue.get(uid);
                    if (map.containsKey(uid)) {
                        if (pos == 0) {  //主播位
                            if (map.get(uid) > 5) {
                                rippleView.start();
                            } else {
                                rippleView.stop();
                            }
                        } else if (mMemberList.get(pos - 1) != null) {
                            if (map.get(uid) > 5) {
                                mMemberList.get(pos - 1).setSpeak(true);
                            } else {
                                mMemberList.get(pos - 1).setSpeak(false);
                            }
                            mAdapter.notifyItemChanged(pos - 1, 8);
                        }
                    } else {

                        // A seated user missing from the volume map is treated as silent.
                        if (pos == 0) {
                            rippleView.stop();
                        } else if (mMemberList.get(pos - 1) != null) {
                            mMemberList.get(pos - 1).setSpeak(false);
                            mAdapter.notifyItemChanged(pos - 1, 8);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //主播管理对话框
    private void showMenuDialog() {
        new XXDialog(getActivity(), R.layout.dialog_order_menu) {
            @Override
            public void convert(DialogViewHolder holder) {
                TextView tv3 = (TextView) holder.getView(R.id.tv_3);
                TextView tv2 = (TextView) holder.getView(R.id.tv_2);
                // Relabels a shared menu layout: tv_2 lifts every seat mute and tv_3 mutes every
                // seat.
                tv3.setText("全部禁麦");
                tv2.setText("取消禁麦");
                holder.setOnClick(R.id.tv_1, v -> dismiss());
                holder.setOnClick(R.id.tv_2, v -> {
                    openAllMic();
                    Toast.showToast("取消禁麦");
                    dismiss();
                });
                holder.setOnClick(R.id.tv_3, v -> {
                    closeAllMic();
                    Toast.showToast("全部禁麦");
                    dismiss();
                });
            }
        }.fromBottom().backgroundLight(0.2).fullWidth().showDialog();
    }

    //禁麦,存一个禁麦的列表
    private void closeAllMic() {
        // Resets every seat's status to 1 and broadcasts the whole map in the room extension;
        // onRecieveRoomInfoUpdate applies it on each client.
        ChatRoomManager.getInstance().initMicStatus(1);
        Map<String, Object> extension = new HashMap<>();
        extension.put("micStatus", ChatRoomManager.micStatus);
        ChatRoomManager.getInstance().updateRoomInfo(roomId, extension);
    }

    //取消禁麦
    private void openAllMic() {
        // Resets every seat's status to 0 and broadcasts it the same way.
        ChatRoomManager.getInstance().initMicStatus(0);
        Map<String, Object> extension = new HashMap<>();
        extension.put("micStatus", ChatRoomManager.micStatus);
        ChatRoomManager.getInstance().updateRoomInfo(roomId, extension);
    }

    //房主或者管理员禁麦，开麦
    private void openOrCloseMic(int pos, int canSpeak) {
        // Fills default statuses when none exist yet, so the broadcast map always covers every
        // seat and not only the one being changed.
        if (ChatRoomManager.micStatus.isEmpty()) {
            ChatRoomManager.getInstance().initMicStatus(0);
        }
        ChatRoomManager.micStatus.put("mic" + pos, canSpeak);
        Map<String, Object> extension = new HashMap<>();
        extension.put("micStatus", ChatRoomManager.micStatus);
        ChatRoomManager.getInstance().updateRoomInfo(roomId, extension);
    }


    @Subscribe
    public void onEventUpdateRoomInfo(EventUpdateRoomInfo event) {
        onRecieveRoomInfoUpdate(event.getExtension());
    }

    //禁麦广播接收，更新麦位上每个人的禁麦状态
    public void onRecieveRoomInfoUpdate(Map<String, Object> extension) {
        // Replaces the shared status map with the broadcast one, then applies it to every occupied
        // seat.
        ChatRoomManager.micStatus = (Map<String, Integer>) extension.get("micStatus");
        for (int i = 0; i < mMemberList.size(); i++) {
            // A status of 1 on the user's own seat forces the local mic off and sets the forbid
            // flag that the voice button checks; any other value lifts the forbid.
            if (mMemberList.get(i) != null) {
                //重新设置是否禁麦
                mMemberList.get(i).setCanSpeak(ChatRoomManager.micStatus.get("mic" + mMemberList.get(i).getPos()));
                //如果是自己
                if (APP.getInstance().getUid().equals(mMemberList.get(i).getUid())) {
                    int currentMic = mMemberList.get(i).getPos();
                    if (ChatRoomManager.micStatus.get("mic" + currentMic) == 1) {
                        ChatRoomPlayManager.isMicOn = false;
                        ChatRoomPlayManager.isForbid = true;
                        ivVoice.setSelected(false);
                    } else {
                        ChatRoomPlayManager.isForbid = false;
                    }
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    //更新邮件红点
    @Subscribe
    public void refreshRedPoint(EventRefreshRedPoint event) {
        // The dot stays visible while any of the three unread counters is non-zero.
        if (MainActivity.unReadNum == 0 && OrderCenterManager.unReadOrderNum == 0 && OrderCenterManager.unReadVisitorNum == 0) {
            tvMail.setVisibility(View.GONE);
        } else {
            tvMail.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the EventBus registration made in initView.
        EventBus.getDefault().unregister(this);
        AnimationUtils.stopShakeAnimation();
    }

    public void unregisterEvent() {
        // Lets the owner stop event delivery before the view is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onVisible() {
        // Re-enables onSpeak's volume handling.
        isVisiable = true;
    }

    @Override
    public void onInVisible() {
        // Makes onSpeak stop the ripple on its next event.
        isVisiable = false;
    }
}
