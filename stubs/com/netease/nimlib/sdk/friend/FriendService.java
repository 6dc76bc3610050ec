// Stand-in for NetEase NIM's friend.FriendService: a friend request is accepted for sending when
// this client is logged in (code 1000 otherwise); nothing in the app reads requests back.
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.friend.model.AddFriendData;
import com.netease.nimlib.standin.Client;
import com.netease.nimlib.standin.NimServer;
import com.netease.nimlib.standin.Result;

public class FriendService {
    private final Client client;

    public FriendService(Client client) {
        this.client = client;
    }

    public InvocationFuture<Void> addFriend(AddFriendData data) {
        return NimServer.run(() -> client.account() == null ? Result.<Void>fail(1000) : Result.<Void>ok(null));
    }
}
