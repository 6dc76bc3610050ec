// Stand-in for NetEase NIM's chatroom.constant.MemberQueryType: which online members to fetch.
package com.netease.nimlib.sdk.chatroom.constant;

public enum MemberQueryType {
    ONLINE_NORMAL, GUEST
}
