// Stand-in for NetEase NIM's chatroom.model.ChatRoomNotificationAttachment: what a room notification
// message carries: its type and, for ChatRoomInfoUpdated, the extension sent with the update.
package com.netease.nimlib.sdk.chatroom.model;

import com.alibaba.fastjson.JSON;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.NotificationType;

import java.util.Map;

public class ChatRoomNotificationAttachment implements MsgAttachment {
    private final NotificationType type;
    private final Map<String, Object> extension;

    public ChatRoomNotificationAttachment(NotificationType type, Map<String, Object> extension) {
        this.type = type;
        this.extension = extension;
    }

    public NotificationType getType() {
        return type;
    }

    public Map<String, Object> getExtension() {
        return extension;
    }

    @Override
    public String toJson(boolean send) {
        return JSON.toJSONString(extension);
    }
}
