// Stand-in for NetEase NIM's chatroom.model.ChatRoomMessage: a room message; a received one carries
// its sender's data in getChatRoomMessageExtension(), a locally built one has none.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class ChatRoomMessage extends IMMessage {
    private final ChatRoomMessageExtension extension;

    public ChatRoomMessage(String roomId, MsgTypeEnum type, String from, MsgDirectionEnum direct, MsgAttachment attachment, ChatRoomMessageExtension extension) {
        super(roomId, SessionTypeEnum.ChatRoom, type, from, direct, attachment);
        this.extension = extension;
    }

    public ChatRoomMessageExtension getChatRoomMessageExtension() {
        return extension;
    }
}
