// Stand-in for NetEase NIM's msg.MessageBuilder: messages from the logged-in account.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.standin.Client;

public class MessageBuilder {
    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum type, MsgAttachment attachment) {
        return new IMMessage(sessionId, type, MsgTypeEnum.custom, Client.DEFAULT.account(), MsgDirectionEnum.Out, attachment);
    }

    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum type, String text) {
        IMMessage msg = new IMMessage(sessionId, type, MsgTypeEnum.text, Client.DEFAULT.account(), MsgDirectionEnum.Out, null);
        msg.setContent(text);
        return msg;
    }
}
