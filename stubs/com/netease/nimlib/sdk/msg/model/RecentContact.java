// Stand-in for NetEase NIM's msg.model.RecentContact: a P2P contact with the last message exchanged
// (its text or attachment) and the count of messages received from it and not yet read.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public class RecentContact {
    private final String contactId;
    private final String content;
    private final MsgAttachment attachment;
    private final int unreadCount;

    public RecentContact(String contactId, String content, MsgAttachment attachment, int unreadCount) {
        this.contactId = contactId;
        this.content = content;
        this.attachment = attachment;
        this.unreadCount = unreadCount;
    }

    public String getContactId() {
        return contactId;
    }

    public String getContent() {
        return content;
    }

    public MsgAttachment getAttachment() {
        return attachment;
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}
