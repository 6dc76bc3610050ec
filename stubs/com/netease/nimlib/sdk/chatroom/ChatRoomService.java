// Stand-in for NetEase NIM's chatroom.ChatRoomService, on the in-process IM stand-in: entering and
// leaving rooms, members (query, mute, kick), room and member extensions, messages and the queue.
// Codes: 1000 not logged in, 404 not in the room / no such room, member or key, 13002 room closed,
// 13003 blacklisted, 13004 muted.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMemberUpdate;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomUpdateInfo;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.util.Entry;
import com.netease.nimlib.standin.Client;
import com.netease.nimlib.standin.NimServer;
import com.netease.nimlib.standin.Result;
import com.netease.nimlib.standin.Room;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class ChatRoomService {
    private final Client client;

    public ChatRoomService(Client client) {
        this.client = client;
    }

    /** Runs op as this client's member of the room, or fails with 404. */
    private <T> Result<T> inRoom(String roomId, Function<Room.Member, Result<T>> op) {
        return NimServer.run(() -> {
            Room.Member me = Room.me(client, roomId);
            return me == null ? Result.<T>fail(404) : op.apply(me);
        });
    }

    private static Room room(String roomId) {
        return NimServer.rooms.get(roomId);
    }

    private static ChatRoomMember member(Room.Member m) {
        long left = (m.muteUntil - System.currentTimeMillis()) / 1000;
        return new ChatRoomMember(m.account, NimServer.avatar(m.account), NimServer.parse(m.ext), Math.max(0, left));
    }

    /**
     * retryCount is ignored, so a failed entry is reported at once, while the SDK retries entering
     * that many times.
     */
    public AbortableFuture<EnterChatRoomResultData> enterChatRoomEx(EnterChatRoomData data, int retryCount) {
        return NimServer.run(() -> {
            if (client.account() == null) return Result.fail(1000);
            if (!Room.of(data.getRoomId()).valid) return Result.fail(13002);
            if (Room.of(data.getRoomId()).blacklist.contains(client.account())) return Result.fail(13003);
            Room.of(data.getRoomId()).enter(client, data.getExtension());
            return Result.ok(new EnterChatRoomResultData());
        });
    }

    public void exitChatRoom(String roomId) {
        inRoom(roomId, me -> {
            room(roomId).leave(me);
            return null;
        });
    }

    /**
     * resend is ignored, so the message is sent as a new one.
     */
    public InvocationFuture<Void> sendMessage(ChatRoomMessage message, boolean resend) {
        return inRoom(message.getSessionId(), me -> {
            if (me.muteUntil > System.currentTimeMillis()) return Result.fail(13004);
            room(message.getSessionId()).send(me, message);
            return Result.ok(null);
        });
    }

    /** ONLINE_NORMAL: the online creator; GUEST: the other online members; in order of entry. */
    public InvocationFuture<List<ChatRoomMember>> fetchRoomMembers(String roomId, MemberQueryType type, long time, int limit) {
        // time is ignored, so every call lists from the first member in order of entry instead of
        // paging from that time as the SDK does.
        return inRoom(roomId, me -> {
            Room r = room(roomId);
            List<ChatRoomMember> list = new ArrayList<>();
            for (Room.Member m : r.members.values()) {
                if (m.online && list.size() < limit && (type == MemberQueryType.ONLINE_NORMAL) == m.account.equals(r.creator)) {
                    list.add(member(m));
                }
            }
            return Result.ok(list);
        });
    }

    public InvocationFuture<List<ChatRoomMember>> fetchRoomMembersByIds(String roomId, List<String> accounts) {
        return inRoom(roomId, me -> {
            List<ChatRoomMember> list = new ArrayList<>();
            for (String account : accounts) {
                Room.Member m = room(roomId).members.get(account);
                if (m != null) list.add(member(m));
            }
            return Result.ok(list);
        });
    }

    public InvocationFuture<ChatRoomInfo> fetchRoomInfo(String roomId) {
        return inRoom(roomId, me -> Result.ok(new ChatRoomInfo(NimServer.parse(room(roomId).ext))));
    }

    /** Sets the room extension; with needNotify, members get ChatRoomInfoUpdated carrying notifyExt (else the extension). */
    public InvocationFuture<Void> updateRoomInfo(String roomId, ChatRoomUpdateInfo info, boolean needNotify, Map<String, Object> notifyExt) {
        return inRoom(roomId, me -> {
            if (info.getExtension() != null) room(roomId).ext = NimServer.json(info.getExtension());
            if (needNotify) room(roomId).notify(NotificationType.ChatRoomInfoUpdated, me, notifyExt != null ? notifyExt : info.getExtension());
            return Result.ok(null);
        });
    }

    /** Replaces this member's extension (what later messages and member queries carry). */
    public InvocationFuture<Void> updateMyRoomRole(String roomId, ChatRoomMemberUpdate update, boolean needNotify, Map<String, Object> notifyExt) {
        // needNotify and notifyExt are ignored, so other members get no notification of the role
        // update, unlike the SDK.
        return inRoom(roomId, me -> {
            if (update.getExtension() != null) me.ext = NimServer.json(update.getExtension());
            return Result.ok(null);
        });
    }

    /** Mutes the member for the given seconds; 0 lifts the mute. */
    public InvocationFuture<Void> markChatRoomTempMute(boolean needNotify, long duration, MemberOption option) {
        // needNotify is ignored, so no mute notification reaches the room, unlike the SDK.
        return inRoom(option.getRoomId(), me -> {
            Room.Member m = room(option.getRoomId()).members.get(option.getAccount());
            if (m == null) return Result.fail(404);
            m.muteUntil = duration > 0 ? System.currentTimeMillis() + duration * 1000 : 0;
            return Result.ok(null);
        });
    }

    /** Takes the member out of the room; its client gets a ChatRoomKickOutEvent. */
    public InvocationFuture<Void> kickMember(String roomId, String account, Map<String, Object> notifyExt) {
        // notifyExt is dropped, so the kick notification carries no extension.
        return inRoom(roomId, me -> {
            Room.Member m = room(roomId).members.get(account);
            if (m == null || !m.online) return Result.fail(404);
            room(roomId).kick(m, ChatRoomKickOutEvent.ChatRoomKickOutReason.KICK_OUT_BY_MANAGER);
            return Result.ok(null);
        });
    }

    public InvocationFuture<List<Entry<String, String>>> fetchQueue(String roomId) {
        return inRoom(roomId, me -> {
            List<Entry<String, String>> list = new ArrayList<>();
            for (Map.Entry<String, String[]> e : room(roomId).queue.entrySet()) {
                list.add(new Entry<>(e.getKey(), e.getValue()[0]));
            }
            return Result.ok(list);
        });
    }

    /** Adds or replaces an entry; a transient one goes when this member leaves the room. */
    public InvocationFuture<Void> updateQueueEx(String roomId, String key, String value, boolean isTransient) {
        return inRoom(roomId, me -> {
            room(roomId).queue.put(key, new String[]{value, isTransient ? me.account : null});
            room(roomId).notify(NotificationType.ChatRoomQueueChange, me, null);
            return Result.ok(null);
        });
    }

    public InvocationFuture<Entry<String, String>> pollQueue(String roomId, String key) {
        return inRoom(roomId, me -> {
            String[] e = room(roomId).queue.remove(key);
            if (e == null) return Result.fail(404);
            room(roomId).notify(NotificationType.ChatRoomQueueChange, me, null);
            return Result.ok(new Entry<>(key, e[0]));
        });
    }

    public InvocationFuture<Void> dropQueue(String roomId) {
        return inRoom(roomId, me -> {
            room(roomId).queue.clear();
            room(roomId).notify(NotificationType.ChatRoomQueueBatchChange, me, null);
            return Result.ok(null);
        });
    }
}
