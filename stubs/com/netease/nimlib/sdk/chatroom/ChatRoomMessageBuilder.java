// Stand-in for NetEase NIM's chatroom.ChatRoomMessageBuilder: room messages from the logged-in account.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.standin.Client;

public class ChatRoomMessageBuilder {
    public static ChatRoomMessage createChatRoomCustomMessage(String roomId, MsgAttachment attachment) {
        return new ChatRoomMessage(roomId, MsgTypeEnum.custom, Client.DEFAULT.account(), MsgDirectionEnum.Out, attachment, null);
    }

    public static ChatRoomMessage createChatRoomTextMessage(String roomId, String text) {
        ChatRoomMessage msg = new ChatRoomMessage(roomId, MsgTypeEnum.text, Client.DEFAULT.account(), MsgDirectionEnum.Out, null, null);
        msg.setContent(text);
        return msg;
    }
}
