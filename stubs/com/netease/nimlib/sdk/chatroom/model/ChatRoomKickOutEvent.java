// Stand-in for NetEase NIM's chatroom.model.ChatRoomKickOutEvent: this client was put out of a room.
package com.netease.nimlib.sdk.chatroom.model;

public class ChatRoomKickOutEvent {
    public enum ChatRoomKickOutReason {
        BE_BLACKLISTED, CHAT_ROOM_INVALID, ILLEGAL_STAT, KICK_OUT_BY_MANAGER
    }

    private final ChatRoomKickOutReason reason;

    public ChatRoomKickOutEvent(ChatRoomKickOutReason reason) {
        this.reason = reason;
    }

    public ChatRoomKickOutReason getReason() {
        return reason;
    }
}
