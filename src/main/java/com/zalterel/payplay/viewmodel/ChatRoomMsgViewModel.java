/*
 * Tracks one chat room's state: the microphone slot queue fetched from the NetEase NIM chat room
 * service, member info and reports sent through WebApi, and new room messages pushed in by
 * callers. getsInstance keeps one static instance, created on the first call. Each queue fetch
 * refills the single mQueue map, which is also handed to ChatRoomManager, so that manager and the
 * LiveData observers hold the same map object. New messages are emitted on LiveData and also put
 * at the head of ChatRoomPlayManager's message list.
 */
package com.zalterel.payplay.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MediatorLiveData;
import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.util.Entry;
import com.zalterel.payplay.APP;
import com.zalterel.payplay.WebApi;
import com.zalterel.payplay.callback.ModelRequestListener;
import com.zalterel.payplay.manager.ChatRoomManager;
import com.zalterel.payplay.manager.ChatRoomPlayManager;
import com.zalterel.payplay.model.ChatRoomMemberInfo;
import com.zalterel.payplay.model.ChatRoomQueue;
import com.zalterel.payplay.model.RoomListMsg;
import com.zalterel.payplay.utils.Toast;

import java.util.HashMap;
import java.util.List;

public class ChatRoomMsgViewModel extends AndroidViewModel {

    /**
     * Holds the object returned by getsInstance. It is built from the Application passed on the
     * first call; arguments to later calls are ignored.
     */
    private static ChatRoomMsgViewModel sInstance;
    /**
     * After initMap it holds nine keys, "master" and "mic1" to "mic8", which matches the initial
     * capacity. A slot with no parsed queue entry maps to null.
     */
    private HashMap<String, ChatRoomQueue> mQueue = new HashMap<>(9);

    private final MediatorLiveData<RoomListMsg> mObservableAddMsg;
    private final MediatorLiveData<HashMap<String, ChatRoomQueue>> mObservableQueue;
    private final MediatorLiveData<ChatRoomMemberInfo> mObservableMemberInfo;

    public ChatRoomMsgViewModel(@NonNull Application application) {
        super(application);
        mObservableQueue = new MediatorLiveData<>();
        mObservableAddMsg = new MediatorLiveData<>();
        mObservableMemberInfo = new MediatorLiveData<>();

        // Sets an explicit null value, so an observer that attaches before any message arrives
        // receives null first and must handle it.
        mObservableAddMsg.setValue(null);
    }


    public static ChatRoomMsgViewModel getsInstance(Application application) {
        if (sInstance == null) {
            synchronized (ChatRoomMsgViewModel.class) {
                if (sInstance == null) {
                    // The second null check inside the lock stops two threads that both passed the
                    // first check from each creating an instance.
                    sInstance = new ChatRoomMsgViewModel(application);
                }
            }
        }
        return sInstance;
    }

    public void getChatRoomQueue(String roomId) {
        NIMClient.getService(ChatRoomService.class)
                .fetchQueue(roomId)
                .setCallback(new RequestCallback<List<Entry<String, String>>>() {
                    @Override
                    public void onSuccess(List<Entry<String, String>> list) {
                        if (list != null) {
                            // Resets every slot to null before filling, so a slot missing from
                            // this fetch reads as empty instead of keeping the entry from an
                            // earlier fetch.
                            initMap();
                            for (Entry<String, String> entry : list) {
                                // Each entry's value is parsed as JSON by fastjson. The key is
                                // stored exactly as the service returns it, so a key outside the
                                // nine preset ones is added as an extra slot, and an entry that
                                // parses to null leaves its slot null.
                                ChatRoomQueue queue = JSON.parseObject(entry.value, ChatRoomQueue.class);
                                if (queue != null) {
                                    mQueue.put(entry.key, queue);
                                }
                            }
                            ChatRoomManager.getInstance().setmCurrentQueue(mQueue);
                            // The same map instance is emitted on every fetch, so observers get
                            // the same reference each time and must read its contents rather than
                            // compare it by identity.
                            mObservableQueue.setValue(mQueue);
                        }
                    }

                    @Override
                    public void onFailed(int i) {
                        // The service's failure code is appended to the toast text.
                        Toast.showToast("获取麦位信息失败：" + i);
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        Toast.showToast("获取麦位信息失败");
                    }
                });
    }

    public void getChatRoomMemberInfo(HashMap<String, String> paramsMap) {
        // Writes the uid into the caller's map, replacing any "uid" already there.
        paramsMap.put("uid", APP.getInstance().getUid());
        WebApi.getChatRoomMemberInfo(paramsMap, new ModelRequestListener<ChatRoomMemberInfo>() {
            @Override
            public void onSuccess(ChatRoomMemberInfo information) {
                if (information != null) {
                    mObservableMemberInfo.setValue(information);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Toast.showToast(msg);
                // On failure null is emitted so observers can clear what they show. A null success
                // result emits nothing and keeps the previous value.
                mObservableMemberInfo.setValue(null);
            }
        });
    }

    public void reportChatRoom(HashMap<String, String> paramsMap) {
        paramsMap.put("uid", APP.getInstance().getUid());
        WebApi.reportChatRoom(paramsMap, new ModelRequestListener<String>() {
            @Override
            public void onSuccess(String s) {
                Toast.showToast("举报成功");
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Toast.showToast(msg);
            }
        });
    }

    private void initMap() {
        mQueue.clear();
        mQueue.put("master", null);
        // The loop runs for i from 1 to 8, adding "mic1" to "mic8" after "master" for nine slots
        // in all.
        for (int i = 1; i < 9; i++) {
            mQueue.put("mic" + i, null);
        }
    }

    public MediatorLiveData<HashMap<String, ChatRoomQueue>> getmObservableQueue() {
        return mObservableQueue;
    }

    public MediatorLiveData<ChatRoomMemberInfo> getmObservableMemberInfo() {
        return mObservableMemberInfo;
    }

    public MediatorLiveData<RoomListMsg> getmObservableAddMsg() {
        return mObservableAddMsg;
    }


    public void addChatRoomMsg(RoomListMsg msg) {
        mObservableAddMsg.setValue(msg);
        // Inserting at index 0 keeps the newest message first in the shared list.
        ChatRoomPlayManager.getInstance().getmRoomMsgList().add(0, msg);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }
}
