/*
 * Pairs an emotion URL with the room message it belongs to. There is no constructor taking them,
 * so both stay null until the setters fill them.
 */
package com.zalterel.payplay.Event;

import com.zalterel.payplay.model.RoomListMsg;

public class EventRecieveEmotion {
    private String emotionUrl;
    private RoomListMsg msg;

    public String getEmotionUrl() {
        return emotionUrl;
    }

    public void setEmotionUrl(String emotionUrl) {
        this.emotionUrl = emotionUrl;
    }

    public RoomListMsg getMsg() {
        return msg;
    }

    public void setMsg(RoomListMsg msg) {
        this.msg = msg;
    }
}
