// Stand-in, not part of NIM: a chat room of the in-process IM stand-in (NimServer): its members with
// their enter extensions, its extension, and its queue (the mic seats). The first account to enter
// is its creator. Room events go as notification messages to every online member. A room made
// invalid (closed by its backend) puts its members out and lets no one in until valid again; a
// blacklisted account (as the IM service's console puts it there) is put out and kept out.
package com.netease.nimlib.standin;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class Room {
    public final String id;
    public String creator;
    public boolean valid = true;
    public final Set<String> blacklist = new HashSet<>();
    /** The room extension, as JSON. */
    public String ext;
    public final Map<String, Member> members = new LinkedHashMap<>();
    /** Queue key to {value, account that set it if transient}. */
    public final LinkedHashMap<String, String[]> queue = new LinkedHashMap<>();

    public static final class Member {
        public final String account;
        public Client client;
        public boolean online;
        /** The enter extension (or its update), as JSON. */
        public String ext;
        public long muteUntil;

        Member(String account) {
            this.account = account;
        }
    }

    public Room(String id) {
        this.id = id;
    }

    public static Room of(String id) {
        Room r = NimServer.rooms.get(id);
        if (r == null) NimServer.rooms.put(id, r = new Room(id));
        return r;
    }

    /** The member that this client is in the room as, or null. */
    public static Member me(Client c, String roomId) {
        Room r = NimServer.rooms.get(roomId);
        Member m = r == null || c.account == null ? null : r.members.get(c.account);
        return m != null && m.online && m.client == c ? m : null;
    }

    public Member enter(Client c, Map<String, Object> extension) {
        Member m = members.get(c.account);
        if (m == null) members.put(c.account, m = new Member(c.account));
        if (creator == null) creator = c.account;
        m.client = c;
        m.online = true;
        m.ext = NimServer.json(extension);
        notify(NotificationType.ChatRoomMemberIn, m, null);
        return m;
    }

    /** Puts the member out: it goes offline and its client gets a ChatRoomKickOutEvent with the reason. */
    public void kick(Member m, ChatRoomKickOutEvent.ChatRoomKickOutReason reason) {
        leave(m);
        NimServer.deliver(m.client, "kick", new ChatRoomKickOutEvent(reason));
    }

    /** Closing puts every online member out (CHAT_ROOM_INVALID). */
    public void setValid(boolean valid) {
        this.valid = valid;
        for (Member m : members.values()) {
            if (!valid && m.online) kick(m, ChatRoomKickOutEvent.ChatRoomKickOutReason.CHAT_ROOM_INVALID);
        }
    }

    public void blacklist(String account) {
        blacklist.add(account);
        Member m = members.get(account);
        if (m != null && m.online) kick(m, ChatRoomKickOutEvent.ChatRoomKickOutReason.BE_BLACKLISTED);
    }

    /** Goes offline; the transient queue entries it set go too. */
    public void leave(Member m) {
        m.online = false;
        boolean changed = false;
        for (Iterator<String[]> it = queue.values().iterator(); it.hasNext(); ) {
            if (m.account.equals(it.next()[1])) {
                it.remove();
                changed = true;
            }
        }
        if (changed) notify(NotificationType.ChatRoomQueueBatchChange, m, null);
    }

    /** A copy of a message from a member as one receiver gets it. */
    public ChatRoomMessage copy(Member from, MsgTypeEnum type, String content, Map<String, Object> remote, MsgAttachment attachment) {
        ChatRoomMessage msg = new ChatRoomMessage(id, type, from.account, MsgDirectionEnum.In, attachment,
                new ChatRoomMessageExtension(NimServer.parse(from.ext), NimServer.avatar(from.account), NimServer.name(from.account)));
        msg.setContent(content);
        msg.setRemoteExtension(remote);
        return msg;
    }

    public void send(Member from, ChatRoomMessage sent) {
        String remote = NimServer.json(sent.getRemoteExtension());
        for (Member m : members.values()) {
            if (m.online && m != from) {
                NimServer.deliver(m.client, "room", Collections.singletonList(
                        copy(from, sent.getMsgType(), sent.getContent(), NimServer.parse(remote), JsonAttachment.of(sent.getAttachment()))));
            }
        }
    }

    public void notify(NotificationType type, Member by, Map<String, Object> extension) {
        String ext = NimServer.json(extension);
        for (Member m : members.values()) {
            if (m.online) {
                NimServer.deliver(m.client, "room", Collections.singletonList(copy(by, MsgTypeEnum.notification, null, null,
                        new ChatRoomNotificationAttachment(type, NimServer.parse(ext)))));
            }
        }
    }
}
