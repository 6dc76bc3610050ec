// Stand-in for NetEase NIM's msg.model.BroadcastMessage: a content string sent to every logged-in client.
package com.netease.nimlib.sdk.msg.model;

public class BroadcastMessage {
    private final String content;

    public BroadcastMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
