// Stand-in for NetEase NIM uikit's api.NimUIKit: login through the IM stand-in, the uikit's account
// and the session listener (avatar clicks in a chat).
package com.netease.nim.uikit.api;

import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

public final class NimUIKit {
    private static String account;
    private static SessionEventListener sessionListener;

    public static AbortableFuture<LoginInfo> login(LoginInfo info, RequestCallback<LoginInfo> callback) {
        AbortableFuture<LoginInfo> future = NIMClient.getService(AuthService.class).login(info);
        future.setCallback(callback);
        return future;
    }

    public static void setAccount(String acc) {
        account = acc;
    }

    public static void setSessionListener(SessionEventListener listener) {
        sessionListener = listener;
    }

    /** For the chat screen that shows the messages, to report avatar clicks. */
    public static SessionEventListener getSessionListener() {
        return sessionListener;
    }
}
