// Stand-in for NetEase NIM's chatroom.model.ChatRoomInfo: a room's extension as fetched.
package com.netease.nimlib.sdk.chatroom.model;

import java.util.Map;

public class ChatRoomInfo {
    private final Map<String, Object> extension;

    public ChatRoomInfo(Map<String, Object> extension) {
        this.extension = extension;
    }

    public Map<String, Object> getExtension() {
        return extension;
    }
}
