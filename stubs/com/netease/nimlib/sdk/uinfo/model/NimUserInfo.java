// Stand-in for NetEase NIM's uinfo.model.NimUserInfo: an account's IM name.
package com.netease.nimlib.sdk.uinfo.model;

public class NimUserInfo {
    private final String name;

    public NimUserInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
