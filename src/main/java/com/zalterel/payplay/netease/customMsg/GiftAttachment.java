package com.zalterel.payplay.netease.customMsg;

import com.alibaba.fastjson.JSON;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.zalterel.payplay.model.GiftMsg;

/**
 * The payload of a private gift message: the GiftMsg as JSON (fromAvatar, fromname, fromuid,
 * giftIcon, giftId, giftName, giftSvga, toAvatar, toname, touid, number).
 */
public class GiftAttachment implements MsgAttachment {

    private GiftMsg giftMsg;

    public void setGiftMsg(GiftMsg giftMsg) {
        this.giftMsg = giftMsg;
    }

    @Override
    public String toJson(boolean send) {
        return JSON.toJSONString(giftMsg);
    }
}
