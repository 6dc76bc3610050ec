// Stand-in for NetEase NIM's msg.constant.MsgTypeEnum: the kinds of message the app tells apart.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    text, custom, notification;

    public int getValue() {
        return ordinal();
    }
}
