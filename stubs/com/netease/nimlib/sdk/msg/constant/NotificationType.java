// Stand-in for NetEase NIM's msg.constant.NotificationType: the room notifications the stand-in sends.
package com.netease.nimlib.sdk.msg.constant;

public enum NotificationType {
    ChatRoomMemberIn, ChatRoomInfoUpdated, ChatRoomQueueChange, ChatRoomQueueBatchChange;

    public int getValue() {
        return ordinal();
    }
}
