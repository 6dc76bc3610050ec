package com.zalterel.payplay.netease;

import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.zalterel.payplay.manager.ChatRoomPlayManager;

import java.util.Map;

/**
 * Builds the messages the app sends through NIM.
 */
public class MsgBuilder {

    /**
     * A text message to the room from the logged-in user. Its remote extension carries the
     * sender's profile in the shape of the room's enter extension (uid, nickname, avatar, roleId,
     * wealthLevel, starLevel, genderId, age), with roleId set to the given room role as a String.
     * Needs a current room (ChatRoomPlayManager.mCurrentRoomInfo).
     */
    public static IMMessage buildChatRoomTextMessage(String roomId, String text, int roleId) {
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomTextMessage(roomId, text);
        Map<String, Object> extension = ChatRoomPlayManager.getInstance().getChatRoomExtraMap();
        extension.put("roleId", String.valueOf(roleId));
        message.setRemoteExtension(extension);
        return message;
    }
}
