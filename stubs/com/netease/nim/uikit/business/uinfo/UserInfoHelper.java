// Stand-in for NetEase NIM uikit's business.uinfo.UserInfoHelper: a session's title is the account's
// IM name, or the account itself when it has none.
package com.netease.nim.uikit.business.uinfo;

import android.text.TextUtils;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.standin.NimServer;

public final class UserInfoHelper {
    public static String getUserTitleName(String account, SessionTypeEnum type) {
        String name;
        synchronized (NimServer.class) {
            name = NimServer.name(account);
        }
        return TextUtils.isEmpty(name) ? account : name;
    }
}
