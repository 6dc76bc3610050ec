// Stand-in, not part of NIM: how a custom attachment reaches its receiver through the in-process IM
// stand-in: as the JSON its sender's toJson(false) gave, returned by toJson.
package com.netease.nimlib.standin;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public final class JsonAttachment implements MsgAttachment {
    private final String json;

    public JsonAttachment(String json) {
        this.json = json;
    }

    public static MsgAttachment of(MsgAttachment sent) {
        return sent == null ? null : new JsonAttachment(sent.toJson(false));
    }

    @Override
    public String toJson(boolean send) {
        return json;
    }
}
