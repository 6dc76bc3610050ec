// Stand-in for NetEase NIM's chatroom.model.ChatRoomMessageExtension: the sender of a received room
// message: its member extension (enter extension or its update), avatar and nick.
package com.netease.nimlib.sdk.chatroom.model;

import java.util.Map;

public class ChatRoomMessageExtension {
    private final Map<String, Object> senderExtension;
    private final String senderAvatar;
    private final String senderNick;

    public ChatRoomMessageExtension(Map<String, Object> senderExtension, String senderAvatar, String senderNick) {
        this.senderExtension = senderExtension;
        this.senderAvatar = senderAvatar;
        this.senderNick = senderNick;
    }

    public Map<String, Object> getSenderExtension() {
        return senderExtension;
    }

    public String getSenderAvatar() {
        return senderAvatar;
    }

    public String getSenderNick() {
        return senderNick;
    }
}
