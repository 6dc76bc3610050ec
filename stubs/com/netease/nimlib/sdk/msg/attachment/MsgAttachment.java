// Stand-in for NetEase NIM's msg.attachment.MsgAttachment: a custom message's payload; toJson(false)
// is what travels to the receiver.
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachment {
    String toJson(boolean send);
}
