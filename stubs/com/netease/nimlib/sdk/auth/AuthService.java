// Stand-in for NetEase NIM's auth.AuthService: logs this client in to the in-process IM stand-in
// (code 302 for an empty account or token, or a token other than the one the backend registered).
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.standin.Client;
import com.netease.nimlib.standin.NimServer;

public class AuthService {
    private final Client client;

    public AuthService(Client client) {
        this.client = client;
    }

    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        return NimServer.login(client, info);
    }

    /** Leaves this client's rooms too. */
    public void logout() {
        NimServer.logout(client);
    }
}
