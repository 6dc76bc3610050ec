/*
 * Shows a chat room's message feed and its online member list as two tabs, with a footer for
 * typing text or picking emotions. Incoming messages reach insertMessage through an observer on a
 * shared view model and are put at index 0 of a reverse-laid-out list. Sent messages go out
 * through ChatRoomManager and are also built into a RoomListMsg that is handed to the view model.
 * The member list is filled by two fetches, normal online and guest, which write into a staging
 * list; a shared counter publishes the result once both have answered, and a Timer repeats that
 * pair every minute. reload relies on the lists that initView creates, and EventBus events remove
 * departed members.
 */
package com.zalterel.payplay.ui.fragment;

import android.arch.lifecycle.Observer;
import android.os.Handler;
import android.os.Looper;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.zalterel.payplay.APP;
import com.zalterel.payplay.Event.EventRefreshMember;
import com.zalterel.payplay.R;
import com.zalterel.payplay.adapter.ChatRoomListAdapter;
import com.zalterel.payplay.adapter.ChatRoomOnlineAdapter;
import com.zalterel.payplay.base.BaseFragment;
import com.zalterel.payplay.listener.SoftKeyBoardListener;
import com.zalterel.payplay.manager.ChatRoomManager;
import com.zalterel.payplay.manager.ChatRoomPlayManager;
import com.zalterel.payplay.manager.EmotionManager;
import com.zalterel.payplay.model.ChatRoomExtra;
import com.zalterel.payplay.model.RoomInfo;
import com.zalterel.payplay.model.RoomListMsg;
import com.zalterel.payplay.netease.MsgBuilder;
import com.zalterel.payplay.ui.activity.ChatRoomActivity;
import com.zalterel.payplay.utils.DensityUtils;
import com.zalterel.payplay.utils.KeyboardUtils;
import com.zalterel.payplay.utils.Toast;
import com.zalterel.payplay.view.MyItemDecoration;
import com.zalterel.payplay.view.shape.ShapeBuilder;
import com.zalterel.payplay.viewmodel.ChatRoomMsgViewModel;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ChatRoomListAndFriendsFragment extends BaseFragment {

    @BindView(R.id.rv_chat)
    RecyclerView recyclerView;
    @BindView(R.id.rv_online)
    RecyclerView onlineRecyclerView;
    @BindView(R.id.layout_tabs)
    View layoutTab;
    @BindView(R.id.tv_chat)
    TextView tvChat;
    @BindView(R.id.tv_online)
    TextView tvOnline;
    @BindView(R.id.layout_footer)
    View layoutFooter;
    @BindView(R.id.et_msg)
    EditText etMsg;
    @BindView(R.id.iv_face)
    ImageView ivFace;
    @BindView(R.id.tv_send)
    TextView tvSend;

    private ChatRoomListAdapter chatAdapter;
    private LinearLayoutManager messageManager;
    /**
     * Newest message sits at index 0; the reverse layout draws index 0 at the bottom of the feed.
     */
    private List<RoomListMsg> messageList;
    private ChatRoomOnlineAdapter onlineAdapter;
    /**
     * List the online adapter displays; it is replaced as a whole once both member queries have
     * answered.
     */
    private List<ChatRoomMember> onlineList;
    private String roomId;
    private RoomInfo roomInfo;
    private ChatRoomMsgViewModel chatRoomMsgViewModel;
    /**
     * Created only once per instance, so a repeated initView observes with the same observer
     * object.
     */
    private Observer<RoomListMsg> observerMsg;
    private boolean isOnNewIntent;
    /**
     * Time of the last refresh click that was let through; 0 makes the first click pass
     * isFastClick.
     */
    private long lastTime = 0;
    private Timer timer;
    private TimerTask task;
    /**
     * Staging list for one refresh round: normal members are put at the front and guests at the
     * end, whichever answer comes first.
     */
    private List<ChatRoomMember> temOnlineList;
    /**
     * Number of member-query callbacks since the last publish; the publish happens and the counter
     * resets when it reaches 2.
     */
    private int times = 0;
    private boolean isTaskScheduled;

    public void setOnNewIntent(boolean onNewIntent) {
        isOnNewIntent = onNewIntent;
    }

    public void setRoomInfo(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    /**
     * The timer and its task are created per instance, but scheduling waits for initView.
     */
    public ChatRoomListAndFriendsFragment() {
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, so the work is posted to the main
                // looper before the staging list and fetches are touched.
                new Handler(Looper.getMainLooper()).post(() -> {
                    // Cleared first so one round's results do not pile onto the previous round's.
                    temOnlineList.clear();
                    getMembers(MemberQueryType.ONLINE_NORMAL);
                    getMembers(MemberQueryType.GUEST);
                });
            }
        };
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_chatroom_list;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        tvChat.setSelected(true);
        // Shared view model instance, obtained with the application object rather than this
        // fragment.
        chatRoomMsgViewModel = ChatRoomMsgViewModel.getsInstance(APP.getInstance());
        onlineList = new ArrayList<>();
        messageList = new ArrayList<>();
        temOnlineList = new ArrayList<>();

        // Must come after the lists above are created, because reload appends to messageList and
        // initOnlineList clears onlineList.
        reload();

        // Corner arguments run top-left, top-right, bottom-right, bottom-left: the tab frame gets
        // all four rounded by 10 dp with a 0.5 dp white stroke, and the chat tab rounds only its
        // left side.
        setBgShape(R.color.no_color, 0.5f, R.color.white, 10, 10, 10, 10, layoutTab);
        setBgShape(R.color.white_percent_30, 0, R.color.white, 10, 0, 0, 10, tvChat);
        setBgShape(R.color.no_color, 0, R.color.white, 0, 10, 10, 0, tvOnline);

        etMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The emotion button and the send button swap, so sending is offered only when
                // there is text.
                if (TextUtils.isEmpty(s)) {
                    ivFace.setVisibility(View.VISIBLE);
                    tvSend.setVisibility(View.GONE);
                } else {
                    ivFace.setVisibility(View.GONE);
                    tvSend.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                int windowHeight = getResources().getDisplayMetrics().heightPixels;
                ConstraintLayout.LayoutParams footParam = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                        DensityUtils.dip2px(getContext(), 55));
                footParam.topToTop = ConstraintSet.PARENT_ID;
                footParam.bottomToBottom = ConstraintSet.PARENT_ID;
                // Bias = 1 − (keyboard + footer) / window height; with a 1920 px window, an 800 px
                // keyboard and a 165 px footer (55 dp at density 3) this is 1 − 965/1920 ≈ 0.497,
                // lifting the footer to about the keyboard's top.
                footParam.verticalBias = 1 - ((float) height + DensityUtils.dip2px(getContext(), 55)) / windowHeight;

                layoutFooter.setLayoutParams(footParam);
            }

            @Override
            public void keyBoardHide(int height) {
                KeyboardUtils.hideKeyboard(etMsg);
                // Constrained to the bottom only, so the footer returns to the bottom of the
                // parent.
                ConstraintLayout.LayoutParams footParam = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                        DensityUtils.dip2px(getContext(), 55));
                footParam.bottomToBottom = ConstraintSet.PARENT_ID;
                layoutFooter.setLayoutParams(footParam);
            }
        });

        if (observerMsg == null) {
            observerMsg = msg -> {
                if (msg != null) {
                    insertMessage(msg);
                }
            };
        }
        // The fragment is passed as lifecycle owner, so delivery of new messages is tied to this
        // fragment's lifecycle.
        chatRoomMsgViewModel.getmObservableAddMsg().observe(this, observerMsg);
        // The first run is after 60 000 ms, then every 60 000 ms. A TimerTask can be scheduled
        // only once, so a repeated initView on one instance does not schedule it again.
        if (!isTaskScheduled) {
            timer.scheduleAtFixedRate(task, 1000 * 60, 1000 * 60);
            isTaskScheduled = true;
        }
    }

    /**
     * Takes the room from ChatRoomPlayManager, appends its stored messages to messageList without
     * clearing it, and rebuilds both lists and their adapters.
     */
    public void reload() {

        roomInfo = ChatRoomPlayManager.getInstance().mCurrentRoomInfo;
        // Throws if ChatRoomPlayManager has no current room info.
        roomId = roomInfo.getRoomId();
        messageList.addAll(ChatRoomPlayManager.getInstance().getmRoomMsgList());
        initChatList();
        initOnlineList();

    }

    private void initChatList() {
        messageManager = new LinearLayoutManager(getActivity());
        // Reverse layout shows adapter position 0 at the bottom, matching insertMessage's inserts
        // at index 0.
        messageManager.setReverseLayout(true);
        messageManager.setStackFromEnd(false);
        recyclerView.setLayoutManager(messageManager);
        recyclerView.addItemDecoration(new MyItemDecoration(DensityUtils.dip2px(getContext(), 6)));
        chatAdapter = new ChatRoomListAdapter(messageList);
        recyclerView.setAdapter(chatAdapter);
    }

    /**
     * Inserts at index 0 unless messageList already contains the message by equals; it scrolls to
     * the newest item only when position 0 is already the first visible one, so a reader scrolled
     * back to older messages stays where they are.
     */
    private void insertMessage(RoomListMsg msg) {
        if (!messageList.contains(msg)) {
            msg.getItemType();
            messageList.add(0, msg);
            chatAdapter.notifyItemInserted(0);
        }
        if (messageManager.findFirstVisibleItemPosition() == 0) {
            messageManager.scrollToPosition(0);
        }
    }

    /**
     * 发送消息
     */
    private void sendMessage(String content, int type) {
        // A text message is built even for a dice; type 2 sends a dice notification instead of it,
        // while types 0 (typed text) and 1 (emotion sign) both send it as text.
        ChatRoomMessage textMessage = (ChatRoomMessage) MsgBuilder.buildChatRoomTextMessage(roomId, content, ChatRoomActivity.permission);

        if (type == 2) {
            ChatRoomManager.getInstance().sendDiceNotify(roomId);
        } else {
            ChatRoomManager.getInstance().sendTxtMessage(textMessage);
        }

        //展示在界面上
        buildChatRoomMsg(textMessage, type);
        //清空编辑框
        etMsg.setText("");
        KeyboardUtils.hideKeyboard(etMsg);
    }

    /**
     * Sender details come from the message's extension if it has one, otherwise from
     * ChatRoomPlayManager's extra map, each turned into ChatRoomExtra by a JSON round trip.
     */
    private void buildChatRoomMsg(ChatRoomMessage message, int type) {
        RoomListMsg roomMsg = new RoomListMsg();
        roomMsg.setItemType(type);

        if (message.getChatRoomMessageExtension() != null) {
            roomMsg.setChatRoomExtra(JSON.parseObject(JSON.toJSONString(message.getChatRoomMessageExtension().getSenderExtension()), ChatRoomExtra.class));
        } else {
            roomMsg.setChatRoomExtra(JSON.parseObject(JSON.toJSONString(ChatRoomPlayManager.getInstance().getChatRoomExtraMap()), ChatRoomExtra.class));
        }

        roomMsg.setMessageType(message.getMsgType().getValue());
        roomMsg.setNotificationType(NotificationType.ChatRoomMemberIn.getValue());
        roomMsg.setContent(message.getContent());
        // When the message carries no sender nickname, the local user's nickname is shown instead.
        roomMsg.setFromName(TextUtils.isEmpty(message.getFromNick()) ? APP.getInstance().getmUserInfo().getNickname() : message.getFromNick());
        if (message.getChatRoomMessageExtension() != null) {
            roomMsg.setFromAvatar(message.getChatRoomMessageExtension().getSenderAvatar());
        }
        roomMsg.setFromUid(message.getFromAccount());

        // dice messages are not added to the local message list
        if (type != 2) {
            chatRoomMsgViewModel.addChatRoomMsg(roomMsg);
        }
    }

    /**
     * Both tab branches stop early when their tab is already selected, so a repeat tap neither
     * redraws nor refetches.
     */
    @OnClick({R.id.tv_chat, R.id.tv_online, R.id.tv_send,R.id.iv_face})
    void click(View view) {
        switch (view.getId()) {
            case R.id.tv_chat:
                if (tvChat.isSelected())
                    break;
                layoutFooter.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                onlineRecyclerView.setVisibility(View.GONE);
                tvChat.setSelected(true);
                tvOnline.setSelected(false);
                setBgShape(R.color.white_percent_30, 0, R.color.white, 10, 0, 0, 10, tvChat);
                setBgShape(R.color.no_color, 0, R.color.white, 0, 10, 10, 0, tvOnline);

                break;
            case R.id.tv_online:
                if (tvOnline.isSelected())
                    break;
                layoutFooter.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                onlineRecyclerView.setVisibility(View.VISIBLE);
                tvChat.setSelected(false);
                tvOnline.setSelected(true);
                setBgShape(R.color.white_percent_30, 0, R.color.white, 0, 10, 10, 0, tvOnline);
                setBgShape(R.color.no_color, 0, R.color.white, 10, 0, 0, 10, tvChat);
                setBgShape(R.color.white_percent_30, 0, R.color.white, 10, 10, 0, 0, onlineRecyclerView);
                // Checked after the tab switch, so the tab still changes within 5 s but the member
                // refetch is skipped.
                if (isFastClick()) {
                    Toast.showToast("频率过快");
                    return;
                }
                temOnlineList.clear();
                getMembers(MemberQueryType.ONLINE_NORMAL);
                getMembers(MemberQueryType.GUEST);
                break;
            case R.id.tv_send:
                String content = etMsg.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    Toast.showToast("不能发送空消息");
                    break;
                }

                sendMessage(content, 0);
                break;
            case R.id.iv_face:
                EmotionManager.getInstance().showEmotion(getActivity(), bean -> {
                    // id "-1" is the dice
                    if ("-1".equals(bean.getId())) {
                        sendMessage(bean.getSign(), 2);
                    } else
                        sendMessage(bean.getSign(), 1);
                });

                break;
        }
    }

    /**
     * 初始化在线列表
     */
    private void initOnlineList() {
        onlineList.clear();
        // A new adapter is built each time and given onlineList, so later changes to that list and
        // notify calls reach this adapter.
        onlineAdapter = new ChatRoomOnlineAdapter(R.layout.item_chatroom_online_list, onlineList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        onlineRecyclerView.setLayoutManager(layoutManager);
        // A zero change duration turns off the fade on changed items when the list refreshes.
        onlineRecyclerView.getItemAnimator().setChangeDuration(0);
        onlineRecyclerView.setAdapter(onlineAdapter);
        onlineAdapter.setOnItemClickListener((adapter, view, position) -> {
            ChatRoomMember member = onlineList.get(position);
            // Tapping your own entry does nothing; any other member opens their user info.
            if (!APP.getInstance().getUid().equals(member.getAccount())) {

                // String.valueOf of a null Object gives "null", so a member without an extension,
                // or without a roleId key, passes the text "null".
                String roleId = String.valueOf(member.getExtension() == null ? null : member.getExtension().get("roleId"));
                ChatRoomManager.getInstance().showUserInfo(getActivity(), roomId, member.getAccount(), ChatRoomActivity.permission, roleId);
            }
        });

        getMembers(MemberQueryType.ONLINE_NORMAL);
        getMembers(MemberQueryType.GUEST);
    }

    /**
     * Asks for up to 200 members of the given type from offset 0; the callback counts every
     * answer, failed or not, and treats a null result as an empty list.
     */
    private void getMembers(MemberQueryType type) {
        //拉取在线人员
        NIMClient.getService(ChatRoomService.class).fetchRoomMembers(roomId,
                type, 0, 200).setCallback(new RequestCallbackWrapper<List<ChatRoomMember>>() {
            @Override
            public void onResult(int code, List<ChatRoomMember> result, Throwable exception) {
                times++;
                try {
                    List<ChatRoomMember> members = result == null ? new ArrayList<>() : result;
                    if (type == MemberQueryType.ONLINE_NORMAL) {
                        // Normal members go to the front, so with 3 normal and 2 guest members the
                        // staging list holds the 3 normal ones first, in either arrival order.
                        temOnlineList.addAll(0, members);
                    } else
                        temOnlineList.addAll(members);
                    // publish once both the normal and the guest queries have returned
                    if (times == 2) {
                        // Copying into onlineList rather than sharing temOnlineList leaves the
                        // staging list free to be cleared for the next round.
                        onlineList.clear();
                        onlineList.addAll(temOnlineList);
                        onlineAdapter.notifyDataSetChanged();
                        times = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Subscribe
    public void onMainThread(EventRefreshMember event) {
        for (int i = 0; i < onlineList.size(); i++) {
            if (event.getUid().equals(onlineList.get(i).getAccount())) {
                onlineList.remove(i);
                onlineAdapter.notifyItemRemoved(i);
            }
        }
    }

    /**
     * Colors are resource ids; the stroke width and all four corner radii are given in dp and
     * converted to pixels.
     */
    private void setBgShape(int solidColor, float strokeWidth, int strokeColor,
                            int topleft, int topRight, int bottomRight, int bottomlLeft, View view) {
        ShapeBuilder.create().Type(0)
                .Solid(getResources().getColor(solidColor))
                .Stroke(DensityUtils.dip2px(getContext(), strokeWidth),
                        getResources().getColor(strokeColor))
                .Radius(DensityUtils.dip2px(getContext(), topleft),
                        DensityUtils.dip2px(getContext(), topRight),
                        DensityUtils.dip2px(getContext(), bottomRight),
                        DensityUtils.dip2px(getContext(), bottomlLeft))
                .build(view);
    }

    /**
     * Returns true when fewer than 5000 ms have passed since the last click let through: after a
     * pass at 10 000 ms, a click at 13 000 ms is refused and lastTime stays 10 000, so a click at
     * 15 500 ms (5500 ms later) passes and becomes the new lastTime.
     */
    private boolean isFastClick() {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        long elaspedTime = currentClickTime - lastTime;
        if (elaspedTime > 0 && elaspedTime < 5000) {
            flag = true;
        } else {
            flag = false;
            lastTime = currentClickTime;
        }
        return flag;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration made in initView, so events stop reaching this fragment once its
        // view is gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Unregisters from EventBus without waiting for onDestroyView.
     */
    public void unregisterEvent() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            // Cancelling the timer stops the minute-by-minute member refresh.
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }

    }
}
