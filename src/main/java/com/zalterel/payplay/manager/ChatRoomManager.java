/*
 * Wraps the NIM SDK's chat room and messaging services, along with a few WebApi calls, behind one
 * shared instance used by the app's voice rooms. Mic seats are written into the room queue under
 * the keys "master" and "mic1" to "mic8". Point-to-point custom notifications carry mic and role
 * commands, and room custom messages carry dice, dig and gift events; after a successful send,
 * each room message is also handed to ChatRoomPlayManager.dealWithMsg. The seat map given to
 * setmCurrentQueue is the shared state that isOnMic, getMicPosition, isMaster and the member
 * dialog in showUserInfo read. openFloatWindow stores two views in fields that mViewStateListener
 * animates later, so it must run before that listener's onShow can do anything.
 */
package com.zalterel.payplay.manager;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomUpdateInfo;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.util.Entry;
import com.umeng.analytics.MobclickAgent;
import com.zalterel.payplay.APP;
import com.zalterel.payplay.Event.EventRefreshMember;
import com.zalterel.payplay.R;
import com.zalterel.payplay.WebApi;
import com.zalterel.payplay.callback.ModelRequestListener;
import com.zalterel.payplay.callback.SucCallback;
import com.zalterel.payplay.model.ChatRoomMemberInfo;
import com.zalterel.payplay.model.ChatRoomQueue;
import com.zalterel.payplay.model.DigResultBean;
import com.zalterel.payplay.model.GiftBean;
import com.zalterel.payplay.model.GiftSendBean;
import com.zalterel.payplay.model.ServiceInfo;
import com.zalterel.payplay.model.UserBean;
import com.zalterel.payplay.ui.activity.ChatRoomActivity;
import com.zalterel.payplay.ui.activity.DateOrderActivity;
import com.zalterel.payplay.ui.activity.LocalMusicListActivity;
import com.zalterel.payplay.ui.activity.MusicListActivity;
import com.zalterel.payplay.ui.activity.ReportActivity;
import com.zalterel.payplay.ui.activity.UserInfoActivity;
import com.zalterel.payplay.utils.AnimationUtils;
import com.zalterel.payplay.utils.DensityUtils;
import com.zalterel.payplay.utils.Toast;
import com.zalterel.payplay.view.XXDialog.DialogViewHolder;
import com.zalterel.payplay.view.XXDialog.XXDialog;
import com.zalterel.payplay.view.shape.ShapeBuilder;
import com.yhao.floatwindow.FloatWindow;
import com.yhao.floatwindow.PermissionListener;
import com.yhao.floatwindow.ViewStateListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ChatRoomManager {

    /**
     * JSON key names for notification payloads. The send methods below write the same strings as
     * literals instead of using these constants, so a renamed key must be changed in both places.
     */
    public static final String command = "command";
    public static final String info = "info";
    public static final String roomId = "roomid";
    public static final String uid = "uid";
    public static final String pos = "pos";
    public static final String age = "age";
    public static final String nick = "nickname";
    public static final String avatar = "avatar";
    public static final String roleId = "roleId";
    public static final String genderId = "genderId";
    /**
     * Values of the "command" field in notifications and room-message extensions. Gift messages
     * use 7, which sendGiftNotify writes as a literal.
     */
    public static final int NOTIFICATION_TYPE_REQUEST_MIC = 1;        //申请连麦通知
    public static final int NOTIFICATION_TYPE_AGREE_MIC = 2;          //同意连麦通知
    public static final int NOTIFICATION_TYPE_DROP_MIC = 3;           //下麦通知
    public static final int NOTIFICATION_TYPE_SET_ROLE = 4;           //设置角色通知
    public static final int NOTIFICATION_TYPE_DICE = 6;               //骰子通知
    public static final int NOTIFICATION_TYPE_DIG = 8;               //挖矿通知
    /**
     * Queue keys for the seats. sendQueue builds them as "master" for pos 0 and "mic" + pos
     * otherwise, so these constants must keep that exact format to match entries written there.
     */
    public static final String KEY_MASTER = "master";
    public static final String KEY_MIC1 = "mic1";
    public static final String KEY_MIC2 = "mic2";
    public static final String KEY_MIC3 = "mic3";
    public static final String KEY_MIC4 = "mic4";
    public static final String KEY_MIC5 = "mic5";
    public static final String KEY_MIC6 = "mic6";
    public static final String KEY_MIC7 = "mic7";
    public static final String KEY_MIC8 = "mic8";
    public static final String style = "style";

    /**
     * Static, so it is shared by every user of the class and outlives any one room. initMicStatus
     * fills the keys "mic1" to "mic8". With a capacity hint of 8 and HashMap's 0.75 load factor,
     * the seventh insert triggers one resize.
     */
    public static Map<String, Integer> micStatus = new HashMap<>(8);
    /**
     * Seat map from queue key to seat entry. It stays null until setmCurrentQueue is first called,
     * and every reader except isMaster(String) checks for that.
     */
    public HashMap<String, ChatRoomQueue> mCurrentQueue;
    /**
     * Reverse index from uid to seat position, rebuilt from mCurrentQueue on each setmCurrentQueue
     * call. If a uid appears in two entries, whichever the HashMap iterates last wins.
     */
    public HashMap<String, Integer> mPosQueue = new HashMap<>();

    /**
     * Stores the caller's map by reference, so later changes the caller makes to it show up in
     * isOnMic, getMicPosition and isMaster. mPosQueue, however, only reflects the map as it was at
     * this call. A null map throws on the values() call.
     */
    public void setmCurrentQueue(HashMap<String, ChatRoomQueue> mCurrentQueue) {
        // Clearing first keeps uids that have left their seat from lingering in the index. Null
        // seat values are skipped so they add no entry.
        this.mPosQueue.clear();
        for (ChatRoomQueue queue : mCurrentQueue.values()) {
            if (queue != null) {
                this.mPosQueue.put(queue.getUid(),queue.getPos());
            }
        }

        this.mCurrentQueue = mCurrentQueue;
    }

    /**
     * Lazily creates the single instance. The second null check inside the lock stops two threads
     * that both saw null on the first call from each creating an instance.
     */
    public static ChatRoomManager getInstance() {
        if (instance == null) {
            synchronized (ChatRoomManager.class) {
                if (instance == null) {
                    instance = new ChatRoomManager();
                }
            }
        }
        return instance;
    }

    private static ChatRoomManager instance;


    /**
     * Loop bound 9 gives i = 1..8, so only "mic1" to "mic8" are set to the given status. The
     * master seat has no entry in micStatus.
     */
    public void initMicStatus(int status){
        for (int i = 1; i < 9; i++) {
            micStatus.put("mic"+i,status);
        }
    }


    /**
     * Sends an already built room message with false as the second argument (sendGiftNotify passes
     * true). Success is silent, and only failures reach the user as a toast.
     */
    public void sendTxtMessage(ChatRoomMessage msg) {
        NIMClient.getService(ChatRoomService.class).sendMessage(msg, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
            }

            @Override
            public void onFailed(int code) {
                // Error code 13004 gets its own toast text. Any other code is shown inside the
                // generic failure message, e.g. "消息发送失败：code:500".
                if (code == 13004) {
                    Toast.showToast("用户被禁言");
                } else {
                    Toast.showToast("消息发送失败：code:" + code);
                }
            }

            @Override
            public void onException(Throwable exception) {
                Toast.showToast("消息发送失败！");

            }
        });
    }

    /**
     * Failure counter for sendQueue, shared by every call on this instance and reset to 0 only on
     * success. From 0, each failure adds one and retries while the count is below 5, so one seat
     * update makes at most five attempts: failures 1 to 4 retry, and the fifth is reported to
     * MobclickAgent.
     */
    private int sendQueueTime = 0;
    /**
     * Writes one seat into the room queue under a key derived from its position, e.g. pos 0 ->
     * "master", pos 3 -> "mic3". The value is the whole seat serialized with fastjson, and the
     * last flag is true only for the master key.
     */
    public void sendQueue(final String roomid, final ChatRoomQueue queue) {
        int pos = queue.getPos();
        String key;
        if (pos == 0) {
            key = KEY_MASTER;
        } else {
            key = "mic" + pos;
        }
        NIMClient.getService(ChatRoomService.class).updateQueueEx(roomid, key, JSON.toJSONString(queue), key.equals(KEY_MASTER)).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                sendQueueTime = 0;
            }

            @Override
            public void onFailed(int code) {
                // Retries re-run the whole call with the same roomid and queue object, so any
                // change made to the queue in the meantime is sent on the retry.
                sendQueueTime ++;
                if(sendQueueTime < 5) {
                    sendQueue(roomid, queue);
                } else {
                    MobclickAgent.reportError(APP.getInstance(), "加入队列失败，code="+code);
                }

            }

            @Override
            public void onException(Throwable exception) {
                sendQueueTime ++;
                if(sendQueueTime < 5) {
                    sendQueue(roomid, queue);
                } else {
                    MobclickAgent.reportError(APP.getInstance(), exception);
                }
            }
        });

    }



    /**
     * 发送推送麦位通知
     */
    public void sendPushMicLinkNotify(final int command ,int pos, final ChatRoomQueue queue, UserBean bean,
                                      final ModelRequestListener requestListener) {
        // Sends a P2P custom notification to the uid held in queue, with content
        // {"command":command,"info":{...}}. The info object holds bean's profile fields plus pos,
        // roomid and roleId. pos is taken from the argument, not from queue.getPos().
        // requestListener must be non-null because every outcome is reported to it.
        CustomNotification notification = new CustomNotification();
        notification.setSessionId(queue.getUid());
        notification.setSessionType(SessionTypeEnum.P2P);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("command",command);
        JSONObject jsonObject1 = new JSONObject();
        jsonObject1.put("uid", bean.getUid());
        jsonObject1.put("nickname",bean.getNickname());
        jsonObject1.put("avatar",bean.getAvatar());
        jsonObject1.put("age",bean.getAge());
        jsonObject1.put("pos",pos);
        // roleId comes from the static ChatRoomActivity.permission rather than from bean, so it
        // reflects whatever that field holds when the call runs.
        jsonObject1.put("roleId",ChatRoomActivity.permission);
        jsonObject1.put("roomid",queue.getRoomid());
        jsonObject1.put("genderId",bean.getGenderId());
        jsonObject.put("info", jsonObject1);
        notification.setContent(jsonObject.toString());
        NIMClient.getService(MsgService.class).sendCustomNotification(notification).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                // The listener hears only success or failure. The exception path reports a
                // failure.
                requestListener.onSuccess(param);
            }

            @Override
            public void onFailed(int code) {
                requestListener.onFailure(code,"申请失败");

            }

            @Override
            public void onException(Throwable exception) {
                requestListener.onFailure(-1,"申请失败");
            }
        });
    }

    /**
     * 发送同意连麦通知
     */
    public void sendAgreeMicLinkNotify(final int command ,final ChatRoomQueue queue, UserBean bean, String sessionId, int pos) {
        // Same payload shape as sendPushMicLinkNotify without roleId, but addressed to sessionId
        // instead of the seat's uid; queue supplies only roomid. All three callbacks are empty, so
        // the caller never learns whether delivery failed.
        CustomNotification notification = new CustomNotification();
        notification.setSessionId(sessionId);
        notification.setSessionType(SessionTypeEnum.P2P);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("command",command);
        JSONObject jsonObject1 = new JSONObject();
        jsonObject1.put("uid", bean.getUid());
        jsonObject1.put("nickname",bean.getNickname());
        jsonObject1.put("avatar",bean.getAvatar());
        jsonObject1.put("age",bean.getAge());
        jsonObject1.put("pos",pos);
        jsonObject1.put("roomid",queue.getRoomid());
        jsonObject1.put("genderId",bean.getGenderId());
        jsonObject.put("info", jsonObject1);
        notification.setContent(jsonObject.toString());
        NIMClient.getService(MsgService.class).sendCustomNotification(notification).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {

            }

            @Override
            public void onFailed(int code) {

            }

            @Override
            public void onException(Throwable exception) {

            }
        });
    }

    /**
     * 发送下麦通知
     */
    private void sendDropMicNotify(final int command , String sessionId, String roomid) {
        // Sends only {"command":command,"info":{"roomid":roomid}} to sessionId. In showUserInfo it
        // is paired with removeQueue, so the target is told about the drop as the seat entry is
        // polled.
        CustomNotification notification = new CustomNotification();
        notification.setSessionId(sessionId);
        notification.setSessionType(SessionTypeEnum.P2P);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("command",command);
        JSONObject jsonObject1 = new JSONObject();
        jsonObject1.put("roomid",roomid);
        jsonObject.put("info", jsonObject1);
        notification.setContent(jsonObject.toString());
        NIMClient.getService(MsgService.class).sendCustomNotification(notification).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {

            }

            @Override
            public void onFailed(int code) {

            }

            @Override
            public void onException(Throwable exception) {

            }
        });
    }

    /**
     * Carries roleId and optvalue to the target user. setRole calls it only after the server
     * accepted the change, with roleId 3 and optValue 0 or 1.
     */
    private void sendSetRoleNotify(final int command , String sessionId, String roomid,int roleId,int optvalue) {
        CustomNotification notification = new CustomNotification();
        notification.setSessionId(sessionId);
        notification.setSessionType(SessionTypeEnum.P2P);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("command",command);
        JSONObject jsonObject1 = new JSONObject();
        jsonObject1.put("roomid",roomid);
        jsonObject1.put("roleId",roleId);
        jsonObject1.put("optvalue",optvalue);
        jsonObject.put("info", jsonObject1);
        notification.setContent(jsonObject.toString());
        NIMClient.getService(MsgService.class).sendCustomNotification(notification).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {

            }

            @Override
            public void onFailed(int code) {

            }

            @Override
            public void onException(Throwable exception) {

            }
        });
    }


    /**
     * 摇骰子
     */
    public void sendDiceNotify(final String roomid) {
        // Rolls the die on the sender's side and ships the result in the remote extension
        // {"command":6,"info":{"sendTime":...,"count":...}}, so every receiver reads the same
        // number from the message. The content text "[骰子]" is set as well.
        CustomNotification notification = new CustomNotification();
        notification.setSessionId(roomid);
        notification.setSessionType(SessionTypeEnum.ChatRoom);
        JSONObject jsonObject = new JSONObject();
        // Integer division turns milliseconds into whole seconds since the epoch, e.g.
        // 1700000000999 ms -> 1700000000.
        jsonObject.put("sendTime",System.currentTimeMillis()/1000);
        // nextInt(6) yields 0..5, so adding 1 gives a face value of 1..6.
        jsonObject.put("count",new Random().nextInt(6)+1);
        Map<String,Object> sendMap = new HashMap<>();
        sendMap.put("command",NOTIFICATION_TYPE_DICE);
        sendMap.put("info",jsonObject);
        final ChatRoomMessage msg = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomid,null);
        msg.setRemoteExtension(sendMap);
        msg.setContent("[骰子]");
        NIMClient.getService(ChatRoomService.class).sendMessage(msg, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                // Only after the send succeeds is the same message object passed to
                // ChatRoomPlayManager.dealWithMsg. A failed send leaves no local trace.
                ChatRoomPlayManager.getInstance().dealWithMsg(msg);
            }

            @Override
            public void onFailed(int code) {

            }

            @Override
            public void onException(Throwable exception) {

            }
        });
    }


    /**
     * Room custom message with extension {"command":8,"info":{fromuid, fromname, giftList}} and
     * content "[挖矿]". On success it goes through the same local dealWithMsg path as the dice
     * message.
     */
    public void sendDigGiftNotify(final String roomid, List<DigResultBean> digList) {
        CustomNotification notification = new CustomNotification();
        notification.setSessionId(roomid);
        notification.setSessionType(SessionTypeEnum.ChatRoom);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("fromuid", APP.getInstance().getUid());
        // Requires APP's user info to be loaded, since getNickname is called on it directly.
        jsonObject.put("fromname", APP.getInstance().getmUserInfo().getNickname());
        // Serializing the bean list and parsing it back gives a fastjson JSONArray of plain JSON
        // objects, so the extension map holds only JSON structures rather than DigResultBean
        // instances.
        jsonObject.put("giftList",JSONArray.parseArray(JSON.toJSONString(digList)));
        Map<String,Object> sendMap = new HashMap<>();
        sendMap.put("command",NOTIFICATION_TYPE_DIG);
        sendMap.put("info",jsonObject);
        final ChatRoomMessage msg = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomid,null);
        msg.setRemoteExtension(sendMap);
        msg.setContent("[挖矿]");
        NIMClient.getService(ChatRoomService.class).sendMessage(msg, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                ChatRoomPlayManager.getInstance().dealWithMsg(msg);
            }

            @Override
            public void onFailed(int code) {

            }

            @Override
            public void onException(Throwable exception) {

            }
        });
    }



    /**
     * Builds a gift message for everyone in chatRoomQueues except entries with uid "-1" and the
     * sender. For example, seats with uids [self, "-1", "u2"] give touid [{name, uid:"u2"}]. The
     * extension uses command 7, and the message is sent with true as the second argument.
     */
    public void sendGiftNotify(final String roomid, List<ChatRoomQueue> chatRoomQueues, GiftBean gift) {
        UserBean user = APP.getInstance().getmUserInfo();
        CustomNotification notification = new CustomNotification();
        List<GiftSendBean> toUserName = new ArrayList<>();
        for (ChatRoomQueue queue:chatRoomQueues) {
            // user.getUid() must be non-null because equals is called on it. Each queue uid is
            // only compared, never dereferenced.
            if (!"-1".equals(queue.getUid())&&!user.getUid().equals(queue.getUid())) {
                GiftSendBean giftSendBean = new GiftSendBean();
                giftSendBean.setName(queue.getNickname());
                giftSendBean.setUid(queue.getUid());
                toUserName.add(giftSendBean);
            }
        }
        notification.setSessionId(roomid);
        notification.setSessionType(SessionTypeEnum.ChatRoom);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("fromname",user.getNickname());
        jsonObject.put("fromuid",user.getUid());
        jsonObject.put("fromAvatar",user.getAvatar());
        jsonObject.put("touid",JSONArray.parseArray(JSON.toJSONString(toUserName)));
        jsonObject.put("productId",gift.getId());
        // ChatRoomPlayManager's mCurrentRoomInfo must already be set, or this line throws before
        // anything is sent.
        jsonObject.put("roleId",ChatRoomPlayManager.getInstance().mCurrentRoomInfo.getRoleId());
        jsonObject.put("wealthLevel",user.getWealthLevel());

        jsonObject.put("starLevel",user.getStarLevel());
        jsonObject.put("productName",gift.getName());
        jsonObject.put("number",gift.getNum());

        jsonObject.put("giftSvga",gift.getSvga());
        jsonObject.put("giftIcon",gift.getUrl());
        Map<String,Object> sendMap = new HashMap<>();
        sendMap.put("command",7);
        sendMap.put("info",jsonObject);
        final ChatRoomMessage msg = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomid,null);
        msg.setRemoteExtension(sendMap);
        NIMClient.getService(ChatRoomService.class).sendMessage(msg, true).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                ChatRoomPlayManager.getInstance().dealWithMsg(msg);
            }

            @Override
            public void onFailed(int code) {

            }

            @Override
            public void onException(Throwable exception) {

            }
        });
    }


    /**
     * Drops the room's whole queue. Only once that succeeds does it call closeChatRoom with state
     * "2", and the callback there discards the result. A failed drop does nothing, so the room is
     * not closed.
     */
    public void dropQueue(final String roomid) {
        NIMClient.getService(ChatRoomService.class).dropQueue(roomid).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                ChatRoomManager.getInstance().closeChatRoom("2", roomid, result -> {
                });
            }

            @Override
            public void onFailed(int code) {

            }

            @Override
            public void onException(Throwable exception) {

            }
        });
    }

    /**
     * Polls, and so removes, the entry under the given key, e.g. "mic4". The removed entry
     * returned to onSuccess is ignored, as are failures.
     */
    public void removeQueue(final String roomid, String position) {
        NIMClient.getService(ChatRoomService.class).pollQueue(roomid, position).setCallback(new RequestCallback<Entry<String, String>>() {
            @Override
            public void onSuccess(Entry<String, String> param) {

            }

            @Override
            public void onFailed(int code) {

            }

            @Override
            public void onException(Throwable exception) {

            }
        });
    }

    /**
     * Applies a temporary mute of length time to uid in the room. The dialog passes 60*60*12 =
     * 43200 to mute and 0 to lift it. Success and failure both toast, and an exception is silent.
     */
    public void muteWords(String roomid, String uid, long time) {
        MemberOption op = new MemberOption(roomid, uid);
        NIMClient.getService(ChatRoomService.class).markChatRoomTempMute(true, time, op).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                Toast.showToast("成功");
            }

            @Override
            public void onFailed(int code) {
                Toast.showToast("失败" + code);
            }

            @Override
            public void onException(Throwable exception) {

            }
        });
    }


    /**
     * Shows the member card for account. permission is the viewer's role; r is the target's role
     * as a string. Two requests fill the card once the dialog builds its views:
     * WebApi.getChatRoomMemberInfo supplies profile, tags, follow state and button states, and
     * fetchRoomMembersByIds supplies the mute duration. The two may finish in either order.
     */
    public void showUserInfo(final Context context, final String roomid, final String account, final int permission, String r) {
        // Single-element arrays act as mutable holders. Callbacks write them, and click handlers
        // read them later, which plain captured locals would not allow.
        final long[] muteTime = {0};

        final String[] name = new String[1];
        final String[] avatar = new String[1];
        // A role that is not a plain integer (none given) counts as 0. 1, 2 and 3 map to the tags
        // 房主, 管理员 and 主播, and any other value hides the tag.
        final int otherPermission = r != null && r.matches("\\d+") ? Integer.parseInt(r) : 0;
        // Request for the target's profile as seen by the logged-in user: uid is self, otheruid is
        // the target, and roomId scopes the lookup.
        HashMap params = new HashMap<>();
        params.put("uid", APP.getInstance().getUid());
        params.put("otheruid", account);
        params.put("roomId", roomid);
        final XXDialog dialog = new XXDialog(context, R.layout.dialog_chatroom_userinfo) {
            @Override
            public void convert(final DialogViewHolder holder) {
                setBgShape(context, R.color.theme_color, 0, R.color.white, 4, 4, 4, 4, holder.getView(R.id.tv_make_order));
                setBgShape(context, R.color.chatroom_tag_color, 0, R.color.white, 4, 4, 4, 4, holder.getView(R.id.tv_tag));
                holder.setOnClick(R.id.iv_give, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A null avatar means the profile request has not returned or returned no
                        // data. The click toasts and leaves the dialog open instead of opening the
                        // gift panel with missing fields.
                        if (avatar[0] == null) {
                            Toast.showToast("正在加载数据，请稍候");
                            return;
                        }
                        GiftManager.getInstance().showRoomGift(context, account, name[0], avatar[0], roomid);
                        dismiss();
                    }
                });
                holder.setOnClick(R.id.iv_home, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, UserInfoActivity.class);
                        intent.putExtra("uid", account);
                        context.startActivity(intent);
                        dismiss();
                    }
                });

                // The moderation row (drop mic, set role, mute, kick) is shown only to viewers
                // with role 1, 2 or 3. Everyone else sees only the gift, home page, follow and
                // report actions.
                if (permission == 1
                        || permission == 2
                        || permission == 3) {
                    holder.setViewViSible(R.id.layout_ex);
                    holder.setOnClick(R.id.rl_micro, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // getMicPosition returns 0 both for users not seated and for the
                            // master seat, so the master is never dropped here. For a target in
                            // "mic4", the target is notified and key "mic4" is polled.
                            if(getMicPosition(account) != 0) {
                                sendDropMicNotify(NOTIFICATION_TYPE_DROP_MIC,account, roomid);
                                removeQueue(roomid, "mic" + getMicPosition(account));
                            }
                            dismiss();
                        }
                    });
                    holder.setOnClick(R.id.rl_set, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The choice is read back from the label: "取消接待" is set further down
                            // only for a target with role 3, so the click removes that role with
                            // optValue 0. Any other label grants it with 1.
                            if("取消接待".equals(((TextView)holder.getView(R.id.tv_set)).getText())) {
                                setRole(account,roomid,0);
                            } else {
                                setRole(account,roomid,1);
                            }
                            dismiss();
                        }
                    });
                } else {
                    holder.setViewGone(R.id.layout_ex);
                }

                WebApi.getChatRoomMemberInfo(params, new ModelRequestListener<ChatRoomMemberInfo>() {
                    @Override
                    public void onSuccess(final ChatRoomMemberInfo result) {
                        // A null result leaves the dialog showing only the layout defaults.
                        if (result != null) {
                            holder.setText(R.id.tv_name, result.getNickname());
                            name[0] = result.getNickname();
                            avatar[0] = result.getAvatar();
                            Glide.with(context).load(result.getAvatar()).into((ImageView) holder.getView(R.id.iv_header));
                            // genderId "1" picks the male icon. Every other value, null included,
                            // shows the female icon.
                            holder.setImageResouce(R.id.iv_sex, "1".equals(result.getGenderId()) ? R.mipmap.ic_male : R.mipmap.ic_femal);
                            holder.setText(R.id.tv_id, "ID：" + result.getUid());
                            holder.setText(R.id.tv_age, result.getAge() + "岁");
                            if (otherPermission == 1) {
                                holder.setText(R.id.tv_tag, "房主");
                            } else if (otherPermission == 2) {
                                holder.setText(R.id.tv_tag, "管理员");
                            } else if (otherPermission == 3) {
                                holder.setText(R.id.tv_tag, "主播");
                            } else {
                                holder.setViewGone(R.id.tv_tag);
                            }
                            // relation 0 means not followed. Any other value renders the button as
                            // followed.
                            if (result.getRelation() == 0) {
                                holder.getView(R.id.tv_concern).setSelected(false);
                                setConcerned(context, (TextView) holder.getView(R.id.tv_concern), false);
                            } else {
                                holder.getView(R.id.tv_concern).setSelected(true);
                                setConcerned(context, (TextView) holder.getView(R.id.tv_concern), true);
                            }
                            holder.setOnClick(R.id.tv_report, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, ReportActivity.class);
                                    intent.putExtra("otherId", result.getUid());
                                    context.startActivity(intent);
                                    dismiss();
                                }
                            });
                            holder.setOnClick(R.id.tv_concern, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The selected state is flipped first and then read back. A
                                    // now-selected button sends status "1", and a deselected one
                                    // sends "2". The UI changes before the server answers, and
                                    // since sendConcern passes no listener, a failed request is
                                    // not rolled back.
                                    holder.getView(R.id.tv_concern).setSelected(!holder.getView(R.id.tv_concern).isSelected());
                                    sendConcern(result.getUid(), holder.getView(R.id.tv_concern).isSelected() ? "1" : "2");
                                    setConcerned(context, (TextView) holder.getView(R.id.tv_concern), holder.getView(R.id.tv_concern).isSelected());
                                }
                            });
                            holder.setOnClick(R.id.rl_speak, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // muteTime is filled by the member fetch below. If that has
                                    // not returned, it is still 0, so the click mutes. The label
                                    // change is followed at once by dismiss.
                                    if(muteTime[0] > 0) {
                                        ChatRoomManager.getInstance().muteWords(roomid,result.getUid(),0);
                                        holder.setText(R.id.tv_forbid,"禁　　言");
                                    } else {
                                        ChatRoomManager.getInstance().muteWords(roomid,result.getUid(),60*60*12);
                                        holder.setText(R.id.tv_forbid,"解除禁言");
                                    }
                                    dismiss();
                                }
                            });
                            holder.setOnClick(R.id.rl_kick, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    kickMember(result.getUid(), roomid);
                                    dismiss();
                                }
                            });

                            // Kick is disabled for a target who holds any seat, and for a target
                            // with role 1, 2 or 3. The seat check comes first, so a seated target
                            // always gets the grey style.
                            if (isOnMic(account)) {
                                holder.getView(R.id.rl_kick).setEnabled(false);
                                ((ImageView)holder.getView(R.id.iv_kick)).setImageResource(R.drawable.ic_dialog_kick_gray);
                                ((TextView)holder.getView(R.id.tv_kick)).setTextColor(context.getResources().getColor(R.color.tab_text_unselect_color));
                            } else if (otherPermission == 1 || otherPermission == 2 || otherPermission == 3) {
                                holder.getView(R.id.rl_kick).setEnabled(false);
                                ((ImageView)holder.getView(R.id.iv_kick)).setImageResource(R.drawable.ic_dialog_kick_gray);
                                ((TextView)holder.getView(R.id.tv_kick)).setTextColor(context.getResources().getColor(R.color.tab_text_unselect_color));
                            } else {
                                holder.getView(R.id.rl_kick).setEnabled(true);
                                ((ImageView)holder.getView(R.id.iv_kick)).setImageResource(R.drawable.ic_dialog_kick_out);
                                ((TextView)holder.getView(R.id.tv_kick)).setTextColor(context.getResources().getColor(R.color.gray_color));
                            }

                            // Only viewers with role 1 or 2 may change roles. A target with role 1
                            // or 2 is locked, one with role 3 is unlocked with the "取消接待" label,
                            // and any other target is unlocked with the layout's own label.
                            // Viewers with role 3 get the disabled style.
                            if(permission == 1 || permission == 2) {
                                if(otherPermission == 1 || otherPermission ==2 || otherPermission ==3) {
                                    holder.getView(R.id.rl_set).setEnabled(false);
                                    ((ImageView)holder.getView(R.id.iv_set)).setImageResource(R.drawable.ic_dialog_admin);
                                    ((TextView)holder.getView(R.id.tv_set)).setTextColor(context.getResources().getColor(R.color.tab_text_unselect_color));
                                    if(otherPermission ==3) {
                                        holder.getView(R.id.rl_set).setEnabled(true);
                                        ((TextView) holder.getView(R.id.tv_set)).setText("取消接待");
                                        ((ImageView) holder.getView(R.id.iv_set)).setImageResource(R.drawable.ic_dialog_set_admin);
                                        ((TextView) holder.getView(R.id.tv_set)).setTextColor(context.getResources().getColor(R.color.gray_color));
                                    }
                                } else {
                                    holder.getView(R.id.rl_set).setEnabled(true);
                                    ((ImageView)holder.getView(R.id.iv_set)).setImageResource(R.drawable.ic_dialog_set_admin);
                                    ((TextView)holder.getView(R.id.tv_set)).setTextColor(context.getResources().getColor(R.color.gray_color));
                                }
                            } else {
                                holder.getView(R.id.rl_set).setEnabled(false);
                                ((ImageView)holder.getView(R.id.iv_set)).setImageResource(R.drawable.ic_dialog_admin);
                                ((TextView)holder.getView(R.id.tv_set)).setTextColor(context.getResources().getColor(R.color.tab_text_unselect_color));
                            }

                            // Same test as isMaster(): the drop-mic action is enabled only when
                            // the logged-in user holds the master seat, whatever their permission
                            // value.
                            if(mCurrentQueue != null && mCurrentQueue.get(ChatRoomManager.KEY_MASTER) != null
                                    && mCurrentQueue.get(ChatRoomManager.KEY_MASTER).getUid() != null
                                    && mCurrentQueue.get(ChatRoomManager.KEY_MASTER).getUid().equals(APP.getInstance().getUid())) {
                                holder.getView(R.id.rl_micro).setEnabled(true);
                                ((ImageView)holder.getView(R.id.iv_micro)).setImageResource(R.drawable.ic_dialog_off_micro);
                                ((TextView)holder.getView(R.id.tv_micro)).setTextColor(context.getResources().getColor(R.color.gray_color));
                            } else {
                                holder.getView(R.id.rl_micro).setEnabled(false);
                                ((ImageView)holder.getView(R.id.iv_micro)).setImageResource(R.drawable.ic_dialog_not_on_micro);
                                ((TextView)holder.getView(R.id.tv_micro)).setTextColor(context.getResources().getColor(R.color.tab_text_unselect_color));
                            }

                            holder.setOnClick(R.id.tv_make_order, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, DateOrderActivity.class);
                                    // Uses the first service in the list. The order layout is
                                    // hidden below when the list is null or empty, which keeps
                                    // this button out of reach in that case.
                                    ServiceInfo info = (ServiceInfo) result.getServices().get(0);
                                    info.setNickname(result.getNickname());
                                    info.setAge(result.getAge());
                                    info.setTypename(ServiceManager.getInstance().getTypeName(info.getTos()));
                                    info.setUnit(ServiceManager.getInstance().getUnit(info.getTos()));
                                    intent.putExtra("info", info);
                                    intent.putExtra("roomid",roomid);
                                    context.startActivity(intent);
                                    dismiss();
                                }
                            });
                            // Visibility of the order block depends only on whether the target has
                            // any services. Its label is the type name of the first one.
                            if (result.getServices() == null || result.getServices().size() == 0) {
                                holder.setViewGone(R.id.layout_order);
                            } else {
                                holder.setViewViSible(R.id.layout_order);
                                holder.setText(R.id.tv_order_name, ServiceManager.getInstance().getTypeName(((ServiceInfo) result.getServices().get(0)).getTos()));
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        Toast.showToast(msg);
                    }
                });

                // Asks the SDK for the target's room member record by id, only to read the
                // temporary mute duration. The wrapper's code and exception are ignored, so a
                // failed fetch leaves muteTime at 0.
                List<String> accountList = new ArrayList<>();
                accountList.add(account);
                NIMClient.getService(ChatRoomService.class).fetchRoomMembersByIds(roomid, accountList)
                        .setCallback(new RequestCallbackWrapper<List<ChatRoomMember>>() {
                            @Override
                            public void onResult(int code, List<ChatRoomMember> result, Throwable exception) {
                                if (result != null && result.size() != 0) {
                                    muteTime[0] = result.get(0).getTempMuteDuration();
                                    // The mute label is changed only for viewers who see the
                                    // moderation row, matching the check that made that row
                                    // visible.
                                    if (permission == 1
                                            || permission == 2
                                            || permission == 3) {
                                        if(muteTime[0] > 0) {
                                            holder.setText(R.id.tv_forbid,"解除禁言");
                                        } else {
                                            holder.setText(R.id.tv_forbid,"禁　　言");
                                        }
                                    }
                                }
                            }
                        });




            }
        };
        // Sizes the dialog with setDefaultWidth, dims the background to 0.3, and shows it. convert
        // supplies the contents.
        dialog.setDefaultWidth(context).backgroundLight(0.3).showDialog();
    }


    /**
     * Two fixed styles for the follow button. Not followed is white fill with a 1 dp stroke in the
     * tab colour; followed is theme-colour fill with no stroke. Both use 8 dp corners.
     */
    private void setConcerned(Context context, TextView tvConcern, boolean concerned) {
        if (!concerned) {
            tvConcern.setText("关注");
            tvConcern.setTextColor(context.getResources().getColor(R.color.tab_normal_color));
            setBgShape(context, R.color.white, 1, R.color.tab_normal_color, 8, 8, 8, 8, tvConcern);
        } else {
            tvConcern.setText("已关注");
            tvConcern.setTextColor(context.getResources().getColor(R.color.white));
            setBgShape(context, R.color.theme_color, 0, R.color.white, 8, 8, 8, 8, tvConcern);
        }
    }

    /**
     * Reports a follow change for uid with type "1" and the given status ("1" follow, "2" unfollow
     * in showUserInfo). A null listener means the response is not observed.
     */
    private void sendConcern(String uid, String status) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", APP.getInstance().getUid());
        params.put("soleid", uid);
        params.put("type", "1");
        params.put("status", status);
        WebApi.sendCollect(params, null);
    }

    /**
     * Kicks account from the room with no extension data. On success an EventRefreshMember
     * carrying the account is posted on the default EventBus for subscribers to update their
     * member state.
     */
    private void kickMember(final String account,String roomid) {
        NIMClient.getService(ChatRoomService.class).kickMember(roomid, account,null).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                EventBus.getDefault().post(new EventRefreshMember(account));
            }

            @Override
            public void onFailed(int code) {

            }

            @Override
            public void onException(Throwable exception) {

            }
        });
    }

    /**
     * solid and strokeColor are colour resource ids resolved through context. The stroke width and
     * each corner radius are given in dp and passed through DensityUtils.dip2px before the shape
     * is built onto view.
     */
    private void setBgShape(Context context, int solid, float strokeWidth, int strokeColor, int radiusLeftTop, int radiusRightTop, int radiusRightBottom, int radiusLeftBottom, View view) {
        ShapeBuilder
                .create()
                .Type(0)
                .Solid(context.getResources().getColor(solid))
                .Stroke(DensityUtils.dip2px(context, strokeWidth), context.getResources().getColor(strokeColor))
                .Radius(DensityUtils.dip2px(context, radiusLeftTop), DensityUtils.dip2px(context, radiusRightTop)
                        , DensityUtils.dip2px(context, radiusRightBottom), DensityUtils.dip2px(context, radiusLeftBottom))
                .build(view);
    }


    /**
     * Asks the server to set or clear role 3 for account in roomid, with the logged-in user as
     * operator. optValue 1 grants and 0 removes. Only after the server accepts is the target told
     * via sendSetRoleNotify; on failure the server's message is toasted and no notification goes
     * out.
     */
    private void setRole(final String account, final String roomid,final  int optValue) {
        HashMap params = new HashMap<>();
        params.put("operator",APP.getInstance().getUid());
        params.put("roomId",roomid);
        params.put("roleId","3");
        params.put("optvalue",""+optValue);
        params.put("uid",account);
        WebApi.setChatRoomRole(params, new ModelRequestListener<String>() {
            @Override
            public void onSuccess(String result) {
                sendSetRoleNotify(NOTIFICATION_TYPE_SET_ROLE,account,roomid,3,optValue);
            }

            @Override
            public void onFailure(int code, String msg) {
                Toast.showToast(msg);
            }
        });
    }


    /**
     * Views from the latest openFloatWindow call, kept in fields so mViewStateListener can start
     * their animations. They are null until that method runs.
     */
    private ImageView ivPic;
    private View ivCircle;
    /**
     * Inflates the floating badge, loads pic into it, and builds a floating window tagged
     * "chatroom" on the application context. The window therefore does not depend on the calling
     * activity's lifetime. Size and start position are given as fractions (0.35 wide and high, x
     * 0.01, y 0.77), with ChatRoomActivity and the two music list activities in the filter list.
     */
    public void openFloatWindow(Context context,String pic) {
        View view = LayoutInflater.from(context).inflate(R.layout.float_layout, null);
        ivPic = (ImageView) view.findViewById(R.id.iv_pic);
        Glide.with(context).load(pic).into(ivPic);
        ivCircle = view.findViewById(R.id.iv_ring);
        View ivClose = view.findViewById(R.id.iv_close);
        FloatWindow.B b = FloatWindow.with(context.getApplicationContext());
        b.setView(view).setTag("chatroom")
                .setWidth(0, 0.35f)                               //设置悬浮控件宽高
                .setHeight(0, 0.35f)
                .setX(0, 0.01f)                                  //设置控件初始位置
                .setY(1, 0.77f)
                .setMoveType(2, 0, 0)
                .setFilter(false, ChatRoomActivity.class, MusicListActivity.class, LocalMusicListActivity.class)
                .setViewStateListener(mViewStateListener)    //监听悬浮控件状态改变
                .setDesktopShow(true)                        //桌面显示
                .build();

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started from the application context rather than an activity, so Android
                // requires FLAG_ACTIVITY_NEW_TASK for the launch to succeed.
                Intent intent = new Intent(APP.getInstance(), ChatRoomActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                APP.getInstance().startActivity(intent);
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button leaves the room through ChatRoomPlayManager instead of only
                // hiding the window.
                ChatRoomPlayManager.getInstance().leaveRoom();
            }
        });

    }

    private PermissionListener mPermissionListener = new PermissionListener() {
        @Override
        public void onSuccess() {

        }

        @Override
        public void onFail() {

        }
    };


    /**
     * Drives the badge animation from window state: onShow starts it on both stored views, and
     * onHide and onDismiss stop it. The other events are ignored.
     */
    private ViewStateListener mViewStateListener = new ViewStateListener() {
        @Override
        public void onPositionUpdate(int x, int y) {
        }

        @Override
        public void onShow() {
            AnimationUtils.startFloatAnimation(ivCircle);
            AnimationUtils.startFloatAnimation(ivPic);
        }

        @Override
        public void onHide() {
            AnimationUtils.stopFloatAnimaiton();
        }

        @Override
        public void onDismiss() {
            AnimationUtils.stopFloatAnimaiton();
        }

        @Override
        public void onMoveAnimStart() {
        }

        @Override
        public void onMoveAnimEnd() {
        }

        @Override
        public void onBackToDesktop() {
        }
    };


    /**
     * Sends uid, roomId and open=state to the server. Only on success is the server's result
     * passed to callback, which must be non-null. On failure the server message is toasted and
     * callback is never called.
     */
    public void closeChatRoom(String state,String roomid,final SucCallback callback) {
        HashMap<String,String> params = new HashMap<>();
        params.put("uid", APP.getInstance().getUid());
        params.put("roomId",roomid);
        params.put("open",state);
        WebApi.closeChatRoom(params, new ModelRequestListener<String>() {
            @Override
            public void onSuccess(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(int code, String msg) {
                Toast.showToast(msg);
            }
        });
    }




    /**
     * Sets map as the room's extension and passes the same map as the call's last argument, with
     * the flag true. The outcome is ignored either way.
     */
    public void updateRoomInfo(String roomid, Map<String,Object> map) {
        ChatRoomUpdateInfo info = new ChatRoomUpdateInfo();
        info.setExtension(map);
        NIMClient.getService(ChatRoomService.class).updateRoomInfo(roomid, info, true, map).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {

            }

            @Override
            public void onFailed(int code) {

            }

            @Override
            public void onException(Throwable exception) {

            }
        });
    }


    /**
     * 判断用户是否在麦上
     */
    public boolean isOnMic(String uid) {
        // Scans every seat, master included, and is true if any non-null entry carries uid. uid
        // must be non-null because equals is called on it.
        if (mCurrentQueue == null) {
            return false;
        }
        boolean onMic = false;
        for (ChatRoomQueue queue:mCurrentQueue.values()) {
            if (queue != null && uid.equals(queue.getUid())) {
                onMic = true;
            }
        }
        return onMic;
    }


    /**
     * 获取用户所在麦位，不在麦上返回0
     */
    public int getMicPosition(String uid) {
        // Returns the position of the last matching entry in iteration order, e.g. a user in
        // "mic5" gives 5. The master seat's position is also 0, so the master and an unseated user
        // give the same result.
        if (mCurrentQueue == null) {
            return 0;
        }
        int pos = 0;
        for (ChatRoomQueue queue:mCurrentQueue.values()) {
            if (queue != null && uid.equals(queue.getUid())) {
                pos = queue.getPos();
            }
        }
        return pos;
    }


    /**
     * False before any queue map has been set. Compares the master entry's uid with the logged-in
     * user.
     */
    public boolean isMaster() {
        return mCurrentQueue != null && mCurrentQueue.get(KEY_MASTER) != null
                && mCurrentQueue.get(KEY_MASTER).getUid() != null
                && mCurrentQueue.get(KEY_MASTER).getUid().equals(APP.getInstance().getUid());
    }

    /**
     * Unlike isMaster(), this dereferences mCurrentQueue directly, so setmCurrentQueue must have
     * been called first. A null uid returns false.
     */
    public boolean isMaster(String uid) {
        return mCurrentQueue.get(KEY_MASTER) != null
                && mCurrentQueue.get(KEY_MASTER).getUid() != null
                && mCurrentQueue.get(KEY_MASTER).getUid().equals(uid);
    }



}
