// Stand-in for NetEase NIM avchatkit's AVChatProfile: the flag that the user is busy in a voice chat
// (which the absent call kit would read to refuse incoming calls).
package com.netease.nim.avchatkit;

public final class AVChatProfile {
    private static final AVChatProfile INSTANCE = new AVChatProfile();
    private boolean avChatting;

    public static AVChatProfile getInstance() {
        return INSTANCE;
    }

    public void setAVChatting(boolean chatting) {
        avChatting = chatting;
    }
}
