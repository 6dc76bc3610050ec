/*
 * Carries one payload for an event, either a chat room message or a gift bean. Each constructor
 * fills only its own field and leaves the other null until its setter is called.
 */
package com.zalterel.payplay.Event;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.zalterel.payplay.model.GiftBean;

public class EventGiftMsgCome {
    private ChatRoomMessage message;
    private GiftBean giftBean;

    public EventGiftMsgCome(ChatRoomMessage message) {
        this.message = message;
    }

    public EventGiftMsgCome(GiftBean giftBean) {
        this.giftBean = giftBean;
    }

    public GiftBean getGiftBean() {
        return giftBean;
    }

    public void setGiftBean(GiftBean giftBean) {
        this.giftBean = giftBean;
    }

    public ChatRoomMessage getMessage() {
        return message;
    }

    public void setMessage(ChatRoomMessage message) {
        this.message = message;
    }
}
