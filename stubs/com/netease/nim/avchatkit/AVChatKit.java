// Stand-in for NetEase NIM avchatkit's AVChatKit: keeps the account of the (absent) call kit.
package com.netease.nim.avchatkit;

public final class AVChatKit {
    private static String account;

    public static void setAccount(String acc) {
        account = acc;
    }
}
