// Stand-in for NetEase NIM's msg.constant.SessionTypeEnum (Serializable, as an enum).
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    P2P, ChatRoom
}
