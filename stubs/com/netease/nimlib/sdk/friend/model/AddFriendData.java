// Stand-in for NetEase NIM's friend.model.AddFriendData: a friend request to an account.
package com.netease.nimlib.sdk.friend.model;

import com.netease.nimlib.sdk.friend.constant.VerifyType;

public class AddFriendData {
    private final String account;
    private final VerifyType verifyType;
    private final String message;

    public AddFriendData(String account, VerifyType verifyType, String message) {
        this.account = account;
        this.verifyType = verifyType;
        this.message = message;
    }
}
