// Stand-in for NetEase NIM's chatroom.model.ChatRoomMember: a member as fetched from a room.
package com.netease.nimlib.sdk.chatroom.model;

import java.util.Map;

public class ChatRoomMember {
    private final String account;
    private final String avatar;
    private final Map<String, Object> extension;
    private final long tempMuteDuration;

    public ChatRoomMember(String account, String avatar, Map<String, Object> extension, long tempMuteDuration) {
        this.account = account;
        this.avatar = avatar;
        this.extension = extension;
        this.tempMuteDuration = tempMuteDuration;
    }

    public String getAccount() {
        return account;
    }

    public String getAvatar() {
        return avatar;
    }

    /** The member's enter extension (or its update); null if it gave none. */
    public Map<String, Object> getExtension() {
        return extension;
    }

    /** Seconds of mute left; 0 if not muted. */
    public long getTempMuteDuration() {
        return tempMuteDuration;
    }
}
