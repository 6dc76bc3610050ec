// Stand-in for NetEase NIM uikit's impl.cache.NimUserInfoCache: user info read from the in-process
// IM stand-in (code 404 when the backend gave the account no name).
package com.netease.nim.uikit.impl.cache;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.netease.nimlib.standin.NimServer;
import com.netease.nimlib.standin.Result;

public final class NimUserInfoCache {
    private static final NimUserInfoCache INSTANCE = new NimUserInfoCache();

    public static NimUserInfoCache getInstance() {
        return INSTANCE;
    }

    public void getUserInfoFromRemote(String account, RequestCallback<NimUserInfo> callback) {
        NimServer.run(() -> {
            String name = NimServer.name(account);
            return name == null ? Result.<NimUserInfo>fail(404) : Result.ok(new NimUserInfo(name));
        }).setCallback(callback);
    }
}
