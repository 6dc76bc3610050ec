// Stand-in for NetEase NIM's friend.constant.VerifyType: how a friend is asked.
package com.netease.nimlib.sdk.friend.constant;

public enum VerifyType {
    VERIFY_REQUEST
}
