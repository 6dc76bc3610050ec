/*
 * Keeps one user's session in a voice chat room: it joins through the web API, enters the NIM chat
 * room, joins the Agora voice channel, plays local songs into that channel, turns incoming room
 * messages into chat list items, and leaves again. joinChatRoom stores mCurrentRoomInfo on web
 * success. enterRoom, initAndJoinAgora and getChatRoomExtraMap all read mCurrentRoomInfo, so it
 * must be set before they run. The instance is reached through getInstance. Its static flags
 * (isMicOn, isForbid, micPos, isApplyMic, playType, currentPos) form state that other code reads
 * and writes directly. leaveRoom tears everything down in a set order and resets those flags, so
 * the next room starts from defaults.
 */
package com.zalterel.payplay.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;

import cn.leo.magic.annotation.RunOnUIThread;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.netease.nim.avchatkit.AVChatProfile;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMemberUpdate;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.zalterel.payplay.APP;
import com.zalterel.payplay.Event.EventGiftMsgCome;
import com.zalterel.payplay.Event.EventUpdateRoomInfo;
import com.zalterel.payplay.R;
import com.zalterel.payplay.WebApi;
import com.zalterel.payplay.callback.ModelRequestListener;
import com.zalterel.payplay.model.ChatRoomExtra;
import com.zalterel.payplay.model.ChatRoomQueue;
import com.zalterel.payplay.model.DigResultBean;
import com.zalterel.payplay.model.GiftBean;
import com.zalterel.payplay.model.GiftSendBean;
import com.zalterel.payplay.model.NotificationData;
import com.zalterel.payplay.model.RoomInfo;
import com.zalterel.payplay.model.RoomListMsg;
import com.zalterel.payplay.model.Song;
import com.zalterel.payplay.model.UserBean;
import com.zalterel.payplay.netease.Observer;
import com.zalterel.payplay.ui.activity.ChatRoomActivity;
import com.zalterel.payplay.utils.DialogUtils;
import com.zalterel.payplay.utils.Toast;
import com.zalterel.payplay.viewmodel.ChatRoomMsgViewModel;
import com.yhao.floatwindow.FloatWindow;

import de.greenrobot.event.EventBus;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ChatRoomPlayManager{
    /**
     * Lazily created by getInstance and then shared. The constructor is public, so this field only
     * holds the instance that getInstance made.
     */
    private static ChatRoomPlayManager instance;
    private RtcEngine mRtcEngine;// 语音 sdk 核心类
    public RoomInfo mCurrentRoomInfo;//当前房间信息
    private Random random = new Random();
    /**
     * Chat list items for the current room. leaveRoom sets it to null, and getmRoomMsgList
     * recreates it empty on the next read.
     */
    public List<RoomListMsg> mRoomMsgList;
    private boolean needRefreshQueue = false;
    private boolean needReJoinChannel = false;
    /**
     * Speaker volumes keyed by uid string, filled by sendVoiceMap. It is cleared each time its
     * contents are posted on the EventBus.
     */
    private Map<String, Integer> voiceMap = new HashMap<>();
    /**
     * Music volume on a 0 to 1 scale. startPlaying multiplies it by 100 before passing it to
     * adjustMixingVolume.
     */
    public static float currentVolume = 0.3f;
    /**
     * While true, checkMic treats the user as holding no seat. leaveRoom resets it to true.
     */
    public static boolean isApplyMic = true;
    public static boolean isRoomResume;

    /**
     * Double-checked creation. The outer null test skips the lock once the instance exists, and
     * the inner test stops two threads that both saw null from each building one.
     */
    public static ChatRoomPlayManager getInstance(){
        if(instance==null){
            synchronized (ChatRoomPlayManager.class){
                if(instance==null){
                    instance=new ChatRoomPlayManager();
                }
            }
        }
        return instance;
    }

    private PlayProgressChangedListener playProgressChangedListener;


    public static boolean isForbid;//是否被禁麦（默认false）
    public static boolean isMicOn;//是否上麦（默认false）
    public static boolean isPlaying;//是否开始了音乐
    public static boolean isPause;//是否暂停播放了音乐（默认false）
    /**
     * Besides 1 and 2 as handled in playNext, value 3 repeats the current song. startPlaying gives
     * it a larger loop count, and onMixingFinished replays currentPos instead of advancing.
     */
    public static int playType = 1;//默认列表循环播放
    public static int currentPos;//当前播放的歌曲的position
    private List<Song> mSongList;//当前房间所有歌曲
    /**
     * Seat number the user holds. Zero means none, both in checkMic and in the seat check of
     * onRecieveRoomInfoUpdate.
     */
    public static int micPos;
    private onNextListener onNextListener;
    public static boolean isOpenFloatView;//是否开启悬浮窗

    public PlayProgressChangedListener getPlayProgressChangedListener() {
        return playProgressChangedListener;
    }

    public void setPlayProgressChangedListener(PlayProgressChangedListener playProgressChangedListener) {
        this.playProgressChangedListener = playProgressChangedListener;
    }

    public ChatRoomPlayManager(){
    }

    public void setmRoomMsgList(List<RoomListMsg> msg){
        mRoomMsgList=msg;
    }

    public List<RoomListMsg> getmRoomMsgList(){
        // Lazily created, so callers always get a list, even right after leaveRoom has cleared it.
        if(mRoomMsgList==null){
            mRoomMsgList=new ArrayList<>();
        }
        return mRoomMsgList;
    }

    public void setmSongList(List<Song> list){
        mSongList=list;
    }

    public List<Song> getmSongList(){
        return mSongList;
    }

    /**
     * Needs a live engine, a non-null mSongList and pos within its bounds. It sets the click flag
     * only on the song at pos, then starts mixing that song's file. Note that it does not change
     * currentPos, so callers that track position must set currentPos themselves.
     */
    public void startPlaying(int pos){
        if(mRtcEngine==null){
            return;
        }
        // Stops any mixing first so two songs never play at once. stopMixing sets isPlaying to
        // false, and this method sets it back to true further down.
        stopMixing();
        mSongList.get(pos).setClick(true);
        for(int i=0;i<mSongList.size();i++){
            if(pos!=i){
                mSongList.get(i).setClick(false);
            }
        }

        // With currentVolume at its default of 0.3 this passes 30, which adjustMixingVolume then
        // reduces to 10.
        adjustMixingVolume((int) (currentVolume * 100));
        isPlaying=true;
        // The last Agora argument is the loop count. Repeat mode (3) plays the file 100 times;
        // every other mode plays it once, so onAudioMixingFinished fires and the next song can be
        // chosen.
        if(playType==3){
            mRtcEngine.startAudioMixing(mSongList.get(pos).getPath(), false, false, 100);
        }else {
            mRtcEngine.startAudioMixing(mSongList.get(pos).getPath(), false, false, 1);
        }
        // Tells the UI which song is now playing.
        if(null!=onNextListener)
            onNextListener.onNext(mSongList.get(pos));
    }

    /**
     * Advances according to playType. For values other than 1 and 2 it only clears the current
     * song's click flag and sets isPlaying, without starting anything.
     */
    public void playNext(){
        if(mSongList==null){
            return;
        }
        isPlaying=true;
        mSongList.get(currentPos).setClick(false);
        if(playType==1){//1列表循环  2随机播放
            currentPos++;
            // Wraps to the start. With 3 songs and currentPos at 2, the increment gives 3, which
            // resets to 0.
            if (currentPos >= mSongList.size()) {
                currentPos = 0;
            }
            startPlaying(currentPos);
        }else if(playType==2){
            // Picks any index from 0 to size minus 1, and can pick the song just played.
            // currentPos is left unchanged.
            startPlaying(random.nextInt(mSongList.size()));
        }
    }

    /**
     * The flag is cleared even when no engine exists, so the UI state stays consistent after
     * leaveChannel.
     */
    public void stopMixing() {
        isPlaying=false;
        if (mRtcEngine != null) {
            mRtcEngine.stopAudioMixing();
        }
    }

    public void pauseMixing() {
        isPlaying=false;
        if (mRtcEngine != null) {
            mRtcEngine.pauseAudioMixing();
        }
    }

    public void resumeMixing() {
        isPlaying=true;
        if (mRtcEngine != null) {
            mRtcEngine.resumeAudioMixing();
        }
    }

    public void setMixingPosition(int pos) {
        if (mRtcEngine != null) {
            mRtcEngine.setAudioMixingPosition(pos);
        }
    }

    public void adjustMixingVolume(int volume) {
        if (mRtcEngine != null) {

            // Scales the requested volume down to a third before passing it to Agora. For example,
            // 100 becomes 33 and 30 becomes 10, using integer division.
            mRtcEngine.adjustAudioMixingVolume(volume / 3);
        }
    }

    /**
     * Returns 0 when there is no engine, for example before initAndJoinAgora or after
     * leaveChannel.
     */
    public int getAudioMixingDuration() {
        if (mRtcEngine != null) {
            return mRtcEngine.getAudioMixingDuration();
        } else {
            return 0;
        }
    }

    /**
     * Handle of the most recent enter request. It is replaced on every enterRoom call.
     */
    private AbortableFuture<EnterChatRoomResultData> enterRequest;
    /**
     * Receive-message observer. It is built once after the first successful entry and is set back
     * to null in leaveRoom.
     */
    private com.netease.nimlib.sdk.Observer<List<ChatRoomMessage>> incomingChatRoomMsg;
    private onEnterRoomLIstener onEnterRoomLIstener;

    private Observer<Integer> localPhoneObserver = new Observer<Integer>() {
        @Override
        public void onEvent(Integer state) {
            if (state != 0) {
                state.intValue();
            }
        }
    };

    /**
     * Requires mCurrentRoomInfo to be set. The listener is stored so that loginNim can call
     * enterRoom again with the same listener after a re-login.
     */
    public void enterRoom(onEnterRoomLIstener onEnterRoomLIstener){
        this.onEnterRoomLIstener=onEnterRoomLIstener;
        // Registers the kick-out handler before entering. leaveRoom unregisters it.
        NIMClient.getService(ChatRoomServiceObserver.class).observeKickOutEvent(kickOutObserver, true);
        // Attaches the user's profile map as the entry extension, so other members receive it with
        // this user's messages.
        EnterChatRoomData data = new EnterChatRoomData(mCurrentRoomInfo.getRoomId());
        setExtension(data);
        // 3 is passed as the retry count for the entry request.
        enterRequest = NIMClient.getService(ChatRoomService.class).enterChatRoomEx(data, 3);
        enterRequest.setCallback(new RequestCallback<EnterChatRoomResultData>() {
            @Override
            public void onSuccess(EnterChatRoomResultData result) {
                if(onEnterRoomLIstener!=null){
                    onEnterRoomLIstener.onEnterSuc();
                }
                // Marks the user as busy in an audio session for the AV chat kit. leaveRoom clears
                // the mark.
                AVChatProfile.getInstance().setAVChatting(true);
                insertNotice();
                //监听聊天室消息
                if(incomingChatRoomMsg==null){
                    // The lambda ignores null or empty batches and hands each message to
                    // dealWithMsg, starting from the last one. For a batch of 3 it processes
                    // indices 2, 1 and then 0.
                    incomingChatRoomMsg= list -> {
                        if(onEnterRoomLIstener!=null){
                            if(list==null || list.isEmpty()){
                                return;
                            }
                            for(int i=0;i<list.size();i++){
                                dealWithMsg(list.get(list.size()-1-i));
                            }
                        }
                    };
                }else {
                    // On a repeated entry the existing observer is unregistered first, so the
                    // registration below never leaves it attached twice and no message is handled
                    // twice.
                    NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incomingChatRoomMsg, false);
                }
                NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incomingChatRoomMsg, true);
            }

            @Override
            public void onFailed(int code) {
                // Code 1000 starts a new login, and loginNim calls enterRoom again on success.
                // Every other failure code is told to the listener.
                if(code==1000){
                    loginNim();
                }else if(onEnterRoomLIstener!=null){
                    onEnterRoomLIstener.onEnterFailed();
                }
            }

            @Override
            public void onException(Throwable exception) {
                Log.d("xxxx",String.valueOf(exception.getMessage()),exception);
                if(onEnterRoomLIstener!=null){
                    onEnterRoomLIstener.onEnterFailed();
                }
            }
        });
    }

    /**
     * Adds the room notice as a list item of type 3, shown once at every successful entry.
     */
    private void insertNotice() {
        RoomListMsg msg = new RoomListMsg();
        msg.setItemType(3);
        msg.setContent(mCurrentRoomInfo.getNotice());
        ChatRoomMsgViewModel.getsInstance(APP.getInstance()).addChatRoomMsg(msg);
    }

    /**
     * Creates the Agora engine and joins the voice channel. It needs mCurrentRoomInfo to be set. A
     * failed create is rethrown as a RuntimeException that carries the stack trace.
     */
    public void initAndJoinAgora(){
        try {
            mRtcEngine = RtcEngine.create(APP.getInstance(), "YOUR_AGORA_APP_ID", mRtcEventHandler);
        } catch (Exception e) {
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
        // 设置为直播模式
        mRtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
        //设置多人会话中正在说话人的音量信息
        mRtcEngine.enableAudioVolumeIndication(1000, 3);

        mRtcEngine.setAudioProfile(3, 1);

        // Throws NumberFormatException if the app uid is not numeric. The channel is the room's
        // cid, with a null token and this numeric uid.
        int uid = Integer.parseInt(APP.getInstance().getUid());
        //加入声网语音通道
        mRtcEngine.joinChannel(null, mCurrentRoomInfo.getCid(), "", uid);
    }

    /**
     * Agora callbacks. Joining puts the user in the audience with the microphone silenced,
     * rejoining restores the broadcaster role for a seated user, and finished mixing and volume
     * reports are forwarded to this class.
     */
    private final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onError(int err) {
            Log.d("xxxx","错误码："+err);
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            // Everyone enters as a silent listener. Taking a seat must switch the role and raise
            // the recording volume separately.
            setRole(false);
            muteLocalAudio(true);
        }

        @Override
        public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
            // After a reconnect the engine comes back in its default state, so a user who still
            // holds a seat is made broadcaster again.
            if(String.valueOf(uid).equals(APP.getInstance().getUid()) && ChatRoomManager.getInstance().isOnMic(APP.getInstance().getUid())){
                setRole(true);
            }
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {

        }

        @Override
        public void onUserOffline(int uid, int reason) {
            // Only the room master acts here. When a seated user drops out of the channel, the
            // master frees that user's seat queue entry, for example "mic3" for seat 3.
            if(ChatRoomManager.getInstance().isMaster() && ChatRoomManager.getInstance().isOnMic(String.valueOf(uid))){
                ChatRoomManager.getInstance().removeQueue(mCurrentRoomInfo.getRoomId(),"mic"+ChatRoomManager.getInstance().getMicPosition(String.valueOf(uid)));
            }
        }

        @Override
        public void onUserMuteAudio(int uid, boolean muted) {

        }

        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
            sendVoiceMap(speakers);
        }

        @Override
        public void onAudioMixingFinished() {
            onMixingFinished();
        }
    };

    /**
     * Called when a song finishes. In repeat mode it restarts currentPos; otherwise it moves on
     * through playNext.
     */
    @RunOnUIThread
    private void onMixingFinished() {
        if(playType==3){
            startPlaying(currentPos);
        }else {
            playNext();
        }
    }

    /**
     * Counts volume callbacks since the last post. It is reset to 0 after every post.
     */
    private int sendNum;

    /**
     * Merges volume reports into voiceMap, and on every second call posts the map on the EventBus.
     * At that point the master also receives the current mixing position through the progress
     * listener.
     */
    @RunOnUIThread
    private void sendVoiceMap(IRtcEngineEventHandler.AudioVolumeInfo[] speakers) {
        for (IRtcEngineEventHandler.AudioVolumeInfo info : speakers) {
            // Agora reports the local user as uid 0, so that entry is stored under the app's own
            // uid. This keeps the map keyed by real uids.
            if (info.uid == 0) {
                voiceMap.put(APP.getInstance().getUid(), info.volume);
            } else {
                voiceMap.put(String.valueOf(info.uid), info.volume);
            }
        }
        sendNum++;
        // For example, two callbacks in a row fill the map from both reports, the second triggers
        // the post, and then the map and counter are reset.
        if (sendNum >= 2) {
            EventBus.getDefault().post(voiceMap);
            //进度条刷新
            if (ChatRoomManager.getInstance().isMaster() && isPlaying && playProgressChangedListener != null&&mRtcEngine!=null) {
                playProgressChangedListener.onProgressChanged(mRtcEngine.getAudioMixingCurrentPosition());
            }
            // Cleared after posting, so a speaker who has stopped talking drops out of the next
            // map.
            voiceMap.clear();
            sendNum = 0;
        }
    }

    /**
     * 设置声网 角色
     *
     * @param isBroadcaster 是否为主播
     */
    public void setRole(boolean isBroadcaster) {
        if (mRtcEngine == null) {
            return;
        }
        if (isBroadcaster) {
            mRtcEngine.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
        } else {
            mRtcEngine.setClientRole(Constants.CLIENT_ROLE_AUDIENCE);
        }
    }

    /**
     * 设置本地音流
     *
     * @param mute 是否禁声
     */
    public void muteLocalAudio(boolean mute) {
        // Setting the recording volume to 0 silences the microphone while the user stays in the
        // channel; 100 restores it.
        if (mRtcEngine != null) {
            mRtcEngine.adjustRecordingSignalVolume(mute ? 0 : 100);
        }
    }

    /**
     * 处理聊天室接收消息
     *
     * @param message 聊天室消息
     */
    public void dealWithMsg(ChatRoomMessage message) {
            // Routes by message type. Text and member-join notices become list items directly.
            // Room-info updates go to onRecieveRoomInfoUpdate, queue changes trigger a queue
            // refetch, and custom messages are dispatched on their "command" value.
            if (message.getMsgType() == MsgTypeEnum.text) {//普通消息
                buildChatRoomMsg(message);
            } else if (message.getAttachment() instanceof ChatRoomNotificationAttachment) {
                ChatRoomNotificationAttachment attachment = (ChatRoomNotificationAttachment) message.getAttachment();
                if (attachment.getType() == NotificationType.ChatRoomMemberIn) {
                    buildChatRoomMsg(message);
                    //房间信息有更新
                } else if (attachment.getType() == NotificationType.ChatRoomInfoUpdated) {
                    // Updates without an extension are ignored.
                    if (attachment.getExtension() != null)
                        onRecieveRoomInfoUpdate(attachment.getExtension());
                } else if (attachment.getType() == NotificationType.ChatRoomQueueChange || attachment.getType() == NotificationType.ChatRoomQueueBatchChange) {
                    //房间麦序队列有更新
                    if (mCurrentRoomInfo == null) return;
                    // Queue changes are not applied from the message itself. The whole queue is
                    // fetched again for the current room.
                    ChatRoomMsgViewModel.getsInstance(APP.getInstance()).getChatRoomQueue(mCurrentRoomInfo.getRoomId());
                }
            } else if (message.getMsgType() == MsgTypeEnum.custom) {
                Map<String, Object> map = message.getRemoteExtension();
                // A message without a "command" is not one of the room's. For command 1,
                // "number" is read as a String. Command 7 reads it as an Integer.
                if (map == null || map.get("command") == null) return;
                // The int cast unboxes the command value, so it must be an Integer; any other type
                // throws here.
                if (map != null && 1 == (int) map.get("command")) {
                    //收到礼物消息后抛出事件，展示礼物动画
                    EventBus.getDefault().post(new EventGiftMsgCome(message));

                    //礼物消息入列表
                    Map<String, Object> giftMap = (Map<String, Object>) map.get("info");
                    // The gift text is formatted from the gift_send string with sender, receiver,
                    // product name and a count such as "x3".
                    String fromname = (String) giftMap.get("fromname");
                    String toname = (String) giftMap.get("toname");
                    Object productName = giftMap.get("productName");
                    String num = "x" + (String) giftMap.get("number");
                    // The formatted text replaces the message content before buildChatRoomMsg
                    // reads it.
                    message.setContent(String.format(APP.getInstance().getResources().getString(R.string.gift_send), fromname, toname, productName, num));
                    buildChatRoomMsg(message);
                } else if (map != null && 6 == (int) map.get("command")) {
                    //游戏回调
                    if (message.getRemoteExtension() != null && message.getRemoteExtension().get("command") != null && (int) message.getRemoteExtension().get("command") == 6) {
                        buildChatRoomMsg(message);
                    }
                } else if (map != null && 7 == (int) map.get("command")) {
                    //全麦版礼物广播
                    map.put("command", 1);
                    // A broadcast gift names several receivers. Each receiver gets its own gift
                    // animation event and its own list entry, and the command was rewritten to 1
                    // above so that buildChatRoomMsg treats every entry as a plain gift.
                    Map<String, Object> giftMap = (Map<String, Object>) map.get("info");
                    Object fromname = giftMap.get("fromname");

                    // The touid value is serialized to JSON and parsed back into GiftSendBean
                    // objects. A null result stops processing with no entries added.
                    List<GiftSendBean> list = JSONArray.parseArray(JSON.toJSONString(giftMap.get("touid")), GiftSendBean.class);
                    if (list == null) {
                        return;
                    }
                    // The same message object is reused for every receiver. Its content is
                    // overwritten before each buildChatRoomMsg call, which reads it straight away,
                    // so each list entry carries that receiver's name.
                    for (GiftSendBean sendBean : list) {
                        GiftBean bean = new GiftBean();
                        bean.setName((String) giftMap.get("productName"));
                        bean.setId((String) giftMap.get("productId"));
                        bean.setUrl((String) giftMap.get("giftIcon"));
                        bean.setSvga((String) giftMap.get("giftSvga"));
                        bean.setNum((Integer) giftMap.get("number"));
                        bean.setFromName((String) giftMap.get("fromname"));
                        bean.setToName(sendBean.getName());
                        bean.setFromUid((String) giftMap.get("fromuid"));
                        bean.setToUid(sendBean.getUid());
                        bean.setFromAvatar((String) giftMap.get("fromAvatar"));
                        bean.setToAvatar((String) giftMap.get("toAvatar"));
                        EventBus.getDefault().post(new EventGiftMsgCome(bean));

                        String productName = (String) giftMap.get("productName");
                        Integer number = (Integer) giftMap.get("number");
                        message.setContent(String.format(APP.getInstance().getResources().getString(R.string.gift_send), fromname, sendBean.getName(), productName, "x" + number));
                        message.setRemoteExtension(map);
                        buildChatRoomMsg(message);
                    }
                } else if (map != null && 8 == (int) map.get("command")) {
                    //挖矿
                    Map<String, Object> giftMap = (Map<String, Object>) map.get("info");
                    // Mining results arrive as a giftList. It is round-tripped through JSON into
                    // DigResultBean objects, and a null result stops processing.
                    List<DigResultBean> list = JSONArray.parseArray(JSON.toJSONString(giftMap.get("giftList")), DigResultBean.class);
                    if (list == null) {
                        return;
                    }
                    StringBuilder stringBuilder = new StringBuilder();
                    // Builds one line: the gift_dig_name header with the sender's name and a
                    // trailing space, followed by one gift_dig fragment per result, each made of a
                    // bracketed title and a count such as "x2 ".
                    stringBuilder.append(String.format(APP.getInstance().getResources().getString(R.string.gift_dig_name), giftMap.get("fromname") + " "));
                    for (DigResultBean resultBean : list) {
                        String giftName = "[" + resultBean.getTitle() + "]";
                        String num = "x" + resultBean.getNumber() + " ";
                        String gift_dig = String.format(APP.getInstance().getResources().getString(R.string.gift_dig), giftName, num);
                        stringBuilder.append(gift_dig);
                    }
                    message.setContent(stringBuilder.toString());
                    message.setRemoteExtension(map);
                    buildChatRoomMsg(message);
                } else if (map != null && 700 == (int) map.get("command")) {
                    // Command 700 carries a notification payload. It is shown through
                    // NotificationManager rather than added to the chat list.
                    NotificationData data = JSON.parseObject(JSON.toJSONString(map.get("info")), NotificationData.class);
                    if (data != null) {
                        NotificationManager.getInstance().displayNotification(data);
                    }
                }
            }
    }

    /**
     * Turns a room message into a RoomListMsg and appends it through the view model. The item type
     * starts at 0 and may be changed by the command branch and then by the content check. Sender
     * extension data, when present, overrides any extra set from the command.
     */
    private void buildChatRoomMsg(ChatRoomMessage message) {
        RoomListMsg msg = new RoomListMsg();
        msg.setItemType(0);
        if (message.getMsgType() == MsgTypeEnum.custom) {
            Map<String, Object> remoteExtension = message.getRemoteExtension();
            // For custom messages this requires "command" in the remote extension, since unboxing
            // a missing value throws.
            if (1 == (int) remoteExtension.get("command")) {//礼物
                Map<String, Object> giftMap = (Map<String, Object>) remoteExtension.get("info");
                String fromName = (String) giftMap.get("fromname");
                String uid = (String) giftMap.get("fromuid");
                String fromAvatar = (String) giftMap.get("fromAvatar");
                // The gift info must carry roleId, wealthLevel and starLevel as Integers. A
                // missing one throws when it is unboxed into int.
                int roleId = (int) giftMap.get("roleId");
                int wealthLevel = (int) giftMap.get("wealthLevel");
                int starLevel = (int) giftMap.get("starLevel");
                //标识用户的其它额外信息
                ChatRoomExtra extra = new ChatRoomExtra();
                extra.setAvatar(fromAvatar);
                extra.setUid(uid);
                extra.setNickname(fromName);
                extra.setRoleId(roleId);
                extra.setWealthLevel(wealthLevel);
                extra.setStarLevel(starLevel);
                msg.setChatRoomExtra(extra);
                msg.setCommond(1);
            } else if (6 == (int) remoteExtension.get("command")) {//游戏
                // Game messages keep their info payload as a JSON string and use item type 2. The
                // extra is filled from this user's own profile map.
                msg.setActionExtra(JSON.toJSONString(remoteExtension.get("info")));
                msg.setItemType(2);
                if (msg.getChatRoomExtra() == null)
                    msg.setChatRoomExtra(JSON.parseObject(JSON.toJSONString(ChatRoomPlayManager.getInstance().getChatRoomExtraMap()), ChatRoomExtra.class));
            } else if (8 == (int) remoteExtension.get("command")) {//挖矿
                // Mining results stay at type 0 but are tagged with command 8 and use this user's
                // own profile as the extra.
                msg.setItemType(0);
                msg.setCommond(8);
                if (msg.getChatRoomExtra() == null)
                    msg.setChatRoomExtra(JSON.parseObject(JSON.toJSONString(ChatRoomPlayManager.getInstance().getChatRoomExtraMap()), ChatRoomExtra.class));
            }
        }
        // Content matching RoomListMsg.regex overrides any earlier item type with 1, including the
        // game type 2.
        if (message.getContent() != null && message.getContent().matches(RoomListMsg.regex))
            msg.setItemType(1);

        //获取返回的额外扩展信息
        if (message.getChatRoomMessageExtension() != null) {
            // The sender's entry extension, which setExtension or updateMyRoomInfo supplied on
            // their side, replaces any extra set above.
            Map<String, Object> senderExtension = message.getChatRoomMessageExtension().getSenderExtension();
            if (senderExtension != null) {
                msg.setChatRoomExtra(JSON.parseObject(JSON.toJSONString(senderExtension), ChatRoomExtra.class));
            }
            // The display name comes from the extension's "nickname" when an extension exists.
            // Otherwise it uses the message's fromNick, falling back to the extension's sender
            // nick.
            if (message.getChatRoomMessageExtension().getSenderExtension() != null) {
                msg.setFromName((String) message.getChatRoomMessageExtension().getSenderExtension().get("nickname"));
            } else {
                msg.setFromName(message.getFromNick() == null ? message.getChatRoomMessageExtension().getSenderNick() : message.getFromNick());
            }
            msg.setFromAvatar(message.getChatRoomMessageExtension().getSenderAvatar());
        }
        msg.setMessageType(message.getMsgType().getValue());
        // Every item is tagged with the member-join notification value, whatever kind of message
        // produced it.
        msg.setNotificationType(NotificationType.ChatRoomMemberIn.getValue());
        msg.setContent(message.getContent());
        msg.setFromUid(message.getFromAccount());
        ChatRoomMsgViewModel.getsInstance(APP.getInstance()).addChatRoomMsg(msg);
    }


    /**
     * Puts the user's profile map on the entry request.
     */
    private void setExtension(EnterChatRoomData data) {
        // 设置扩展字段
        Map<String, Object> map = getChatRoomExtraMap();
        data.setExtension(map);
    }

    /**
     * Needs logged-in user info and a non-null mCurrentRoomInfo. roleId and genderId are stored as
     * Strings, while wealthLevel, starLevel and age keep the types returned by UserBean.
     */
    @NonNull
    public Map<String, Object> getChatRoomExtraMap() {
        UserBean bean = APP.getInstance().getmUserInfo();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", bean.getUid());
        map.put("nickname", bean.getNickname());
        map.put("avatar", bean.getAvatar());
        map.put("roleId", String.valueOf(mCurrentRoomInfo.getRoleId()));
        map.put("wealthLevel", APP.getInstance().getmUserInfo().getWealthLevel());
        map.put("starLevel", APP.getInstance().getmUserInfo().getStarLevel());
        map.put("genderId", String.valueOf(bean.getGenderId()));
        map.put("age", bean.getAge());
        return map;
    }

    private void onRecieveRoomInfoUpdate(Map<String, Object> extension) {
        try {
            // Replaces each null value with 0 before the map is posted and read.
            for (String key : extension.keySet()) {//防止返回值遍历的时候发生空指针
                if (extension.get(key) == null) {
                    extension.put(key, 0);
                }
            }
            // An extension without seat states leaves every seat open.
            if (!(extension.get("micStatus") instanceof Map)) {
                // A fresh seat-status map is built and filled by initMicStatus(0), then stored
                // back into the extension so the event below carries it.
                ChatRoomManager.micStatus = new HashMap<>();
                ChatRoomManager.getInstance().initMicStatus(0);
                extension.put("micStatus", ChatRoomManager.micStatus);
            }
            //刷新整个房间缓存
            EventBus.getDefault().post(new EventUpdateRoomInfo(extension));
            // The same map object is kept as the shared seat status that other code reads.
            ChatRoomManager.micStatus = (Map<String, Integer>) extension.get("micStatus");
            // Copies the queue values so the seat check below reads a fixed snapshot.
            List<ChatRoomQueue> list = new ArrayList<>(ChatRoomManager.getInstance().mCurrentQueue.values());
            //判断自己是否被禁麦
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null && APP.getInstance().getUid().equals(list.get(i).getUid())) {
                    int pos = list.get(i).getPos();
                    // Seat 0 is not checked; finding the user there ends the method.
                    if (pos == 0) return;
                    // A status of 1 for the user's seat means the seat is locked. The user is
                    // taken off the microphone and muted. A missing "mic"+pos entry fails to
                    // unbox, and that exception is caught below.
                    if (ChatRoomManager.micStatus.get("mic" + pos) == 1) {
                        //被禁麦
                        isMicOn = false;
                        isForbid = true;
                        muteLocalAudio(true);
                    } else isForbid = false;
                }
            }
        } catch (Exception e) {
            // Any failure in parsing or casting is printed and ignored, which leaves the state as
            // far as it was updated.
            e.printStackTrace();
        }
    }

    /**
     * Fetches room info once and applies its extension through the same path used for live
     * room-info updates. Failures are ignored.
     */
    public void getChatRoomInfo(String roomId) {
        NIMClient.getService(ChatRoomService.class).fetchRoomInfo(roomId).setCallback(new RequestCallback<ChatRoomInfo>() {
            @Override
            public void onSuccess(ChatRoomInfo param) {
                if (param.getExtension() != null) {
                    onRecieveRoomInfoUpdate(param.getExtension());
                }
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
     * Kick Out Event
     */
    private com.netease.nimlib.sdk.Observer<ChatRoomKickOutEvent> kickOutObserver = new com.netease.nimlib.sdk.Observer<ChatRoomKickOutEvent>() {
        // Maps each known kick reason to a message. An unlisted reason shows an empty toast.
        // Either way the full leaveRoom teardown follows.
        @Override
        public void onEvent(ChatRoomKickOutEvent chatRoomKickOutEvent) {
            String tip = "";
            if (chatRoomKickOutEvent.getReason() == ChatRoomKickOutEvent.ChatRoomKickOutReason.BE_BLACKLISTED) {
                tip = "你已被加入黑名单";
            } else if (chatRoomKickOutEvent.getReason() == ChatRoomKickOutEvent.ChatRoomKickOutReason.CHAT_ROOM_INVALID) {
                tip = "聊天室已经被关闭";
            } else if (chatRoomKickOutEvent.getReason() == ChatRoomKickOutEvent.ChatRoomKickOutReason.ILLEGAL_STAT) {
                tip = "当前连接状态异常";
            } else if (chatRoomKickOutEvent.getReason() == ChatRoomKickOutEvent.ChatRoomKickOutReason.KICK_OUT_BY_MANAGER) {
                tip = "被管理员踢出";
            }
            Toast.showToast(tip);
            leaveRoom();
        }
    };

    /**
     * 离开房间
     */
    public void leaveRoom() {
        // Stops listening before exiting the room, so no kick or message arrives for a room being
        // torn down.
        NIMClient.getService(ChatRoomServiceObserver.class).observeKickOutEvent(kickOutObserver, false);
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incomingChatRoomMsg, false);
        incomingChatRoomMsg=null;
        // Clears the view model's pending message and queue values, so a later screen does not
        // replay this room's data.
        ChatRoomMsgViewModel.getsInstance(APP.getInstance()).getmObservableAddMsg().setValue(null);
        ChatRoomMsgViewModel.getsInstance(APP.getInstance()).getmObservableQueue().setValue(null);
        // Must run while mCurrentRoomInfo is still set, because freeing the seat needs the room
        // id. The same holds for leaveChannel below.
        checkMic();
        //退出前调用
        leaveChannel();
        AVChatProfile.getInstance().setAVChatting(false);
        if (mCurrentRoomInfo != null)
            NIMClient.getService(ChatRoomService.class).exitChatRoom(mCurrentRoomInfo.getRoomId());
        // Dropping the room and the message list marks the user as not in any room. joinChatRoom1
        // relies on this.
        mCurrentRoomInfo = null;
        mRoomMsgList = null;

        try {
            // The floating window is destroyed only if it was opened. Any error from the float
            // window library is printed and ignored.
            if (isOpenFloatView) {
                FloatWindow.destroy("chatroom");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        isOpenFloatView = false;
        // Restores the seat flags to their defaults, so the next room starts with no seat, no lock
        // and the microphone off.
        isApplyMic = true;
        micPos = 0;
        isForbid = false;
        isMicOn = false;
        ChatRoomManager.micStatus = new HashMap<>();
        AVChatProfile.getInstance().setAVChatting(false);
    }

    /**
     * 退出房间前检查麦位
     */
    private void checkMic() {
        // A user who still holds a seat frees it from the room queue before leaving. For example,
        // micPos 2 removes "mic2".
        if (!isApplyMic && micPos != 0 && mCurrentRoomInfo != null) {
            ChatRoomManager.getInstance().removeQueue(mCurrentRoomInfo.getRoomId(), "mic" + micPos);
        }
    }

    /**
     * 离开声网通道
     */
    public void leaveChannel() {
        // Does nothing without a room or an engine.
        if (mCurrentRoomInfo == null || mRtcEngine == null) return;
        mRtcEngine.leaveChannel();
        // Destroys the engine entirely. Audio calls become no-ops until initAndJoinAgora creates a
        // new one.
        RtcEngine.destroy();
        mRtcEngine = null;
    }

    /**
     * 登录网易平台
     */
    private void loginNim() {
        // Logs in with the app uid and the token stored in the user info.
        String account = APP.getInstance().getUid();
        String token = APP.getInstance().getmUserInfo().getToken();
        // 登录
        NimUIKit.login(new LoginInfo(account, token), new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                // A successful login retries room entry with the stored listener. Entry failing
                // again with 1000 starts another login.
                if(onEnterRoomLIstener!=null){
                    enterRoom(onEnterRoomLIstener);
                }
            }

            @Override
            public void onFailed(int code) {
                Toast.showToast("登录失败 code=" + code);
                if(onEnterRoomLIstener!=null){
                    onEnterRoomLIstener.onEnterFailed();
                }
            }

            @Override
            public void onException(Throwable exception) {
                Toast.showToast(exception.toString());
                if(onEnterRoomLIstener!=null){
                    onEnterRoomLIstener.onEnterFailed();
                }
            }
        });

    }

    /**
     * 更新自己在聊天室中的用户信息
     */
    public void updateMyRoomInfo() {
        // Needs a current room. It pushes the latest profile map as this member's extension, and
        // the result is ignored.
        if (mCurrentRoomInfo == null) return;
        ChatRoomMemberUpdate roomUpdate = new ChatRoomMemberUpdate();
        Map<String, Object> updateMap = new HashMap<>();
        roomUpdate.setExtension(getChatRoomExtraMap());
        NIMClient.getService(ChatRoomService.class).updateMyRoomRole(mCurrentRoomInfo.getRoomId(), roomUpdate, false, null).setCallback(new RequestCallback<Void>() {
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
     * 加入聊天室统一接口
     * @param context 上下文
     * @param roomInfo RoomInfo对象
     */
    public void joinChatRoom1(Context context, RoomInfo roomInfo) {
        // If the user is already in this room, the room screen is just reopened. If the user is in
        // no room, the join starts at once.
        if (ChatRoomPlayManager.getInstance().mCurrentRoomInfo != null && ChatRoomPlayManager.getInstance().mCurrentRoomInfo.getRoomId().equals(roomInfo.getRoomId())) {//同一个房间
            context.startActivity(new Intent(context, ChatRoomActivity.class));
        } else if (ChatRoomPlayManager.getInstance().mCurrentRoomInfo == null) {//当前不在房间中
            joinChatRoom(context, roomInfo, 1);
        } else {//在房间状态，切了另一个房间
            ChatRoomPlayManager.getInstance().leaveRoom();
            DialogUtils.getInstance().showLoading(context, "正在退出当前房间...");
            // When switching rooms, the old room is left first and the new join is delayed by 2000
            // ms behind a loading dialog.
            new Handler().postDelayed(() -> {
                DialogUtils.getInstance().dismissLoading();
                ChatRoomPlayManager.getInstance().joinChatRoom(context, roomInfo, 1);
            }, 2000);
        }
    }

    /**
     * 加入聊天室
     * @param context 上下文
     * @param roomInfo  点击房间的RoomInfo对象
     * @param type 加入方式
     */
    public void joinChatRoom(Context context, RoomInfo roomInfo, int type) {
        // type is sent as a string, for example "1" from joinChatRoom1. The loading dialog is
        // dismissed in both the success and the failure callback.
        DialogUtils.getInstance().showLoading(context, "正在进入房间");
        HashMap<String, String> map = new HashMap<>();
        map.put("chatroomId", roomInfo.getRoomId());
        map.put("type", "" + type);
        map.put("uid", APP.getInstance().getUid());
        WebApi.joinChatRoom(map, new ModelRequestListener<RoomInfo>() {
            @Override
            public void onSuccess(RoomInfo successInfo) {
                Intent intent = new Intent(context, ChatRoomActivity.class);
                // The server's room object gets the clicked room's roomId and id before it goes to
                // the activity.
                successInfo.setRoomId(roomInfo.getRoomId());
                successInfo.setId(roomInfo.getId());
                intent.putExtra("roomInfo", successInfo);
                // mCurrentRoomInfo is set to the clicked RoomInfo, not the server's copy. Later
                // calls such as enterRoom read their ids from it.
                ChatRoomPlayManager.getInstance().mCurrentRoomInfo = roomInfo;
                context.startActivity(intent);
                DialogUtils.getInstance().dismissLoading();
            }

            @Override
            public void onFailure(int code, String msg) {
                Toast.showToast(msg);
                DialogUtils.getInstance().dismissLoading();
            }
        });
    }

    /**
     * Only one listener is kept; setting a new one replaces the old.
     */
    public void setOnNextListener(onNextListener roomNextListener) {
        this.onNextListener = roomNextListener;
    }

    /**
     * Called by startPlaying with the song that has just started.
     */
    public interface onNextListener{
        void onNext(Song song);
    }

    /**
     * onEnterSuc runs after the chat room is entered. onEnterFailed runs on any failure code other
     * than 1000, on exceptions, and when the re-login fails.
     */
    public interface onEnterRoomLIstener{

        void onEnterSuc();

        void onEnterFailed();

        void onIncommingMsg(ChatRoomMessage message);
    }

    /**
     * Receives the mixing position from sendVoiceMap, only while music plays and only on the
     * master's device.
     */
    public interface PlayProgressChangedListener {
        void onProgressChanged(int progress);
    }

}
