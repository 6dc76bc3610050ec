/*
 * Describes one chat-room message line for a BaseRecyclerViewAdapterHelper multi-type list.
 * getItemType hands the adapter itemType to pick the row layout, and the other fields hold the
 * sender, the text and the extras that row shows.
 */
package com.zalterel.payplay.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One line of the chat-room message list. itemType picks its layout: 0 text,
 * 1 emotion, 2 dice, 3 notice only. commond is the custom command it came with.
 */
public class RoomListMsg implements MultiItemEntity {
    /**
     * A whole message that is one emotion sign, such as [*smile*].
     */
    public static final String regex = "\\[\\*[a-z]+\\*\\]";

    /**
     * itemType defaults to 0, the text layout, so a message whose type is never set shows as text.
     */
    private int itemType;
    private int messageType;
    private int notificationType;
    private int commond;
    private String content;
    private String fromName;
    private String fromUid;
    private String fromAvatar;
    private String actionExtra;
    /**
     * The setter stores the caller's ChatRoomExtra object itself, so later changes to that object
     * show here too.
     */
    private ChatRoomExtra chatRoomExtra;

    /**
     * The multi-item adapter calls this for each row, so the value must match a layout the adapter
     * has registered for that type.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    /**
     * notificationType and messageType are plain ints that read 0 when never set.
     */
    public int getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(int notificationType) {
        this.notificationType = notificationType;
    }

    public int getCommond() {
        return commond;
    }

    public void setCommond(int commond) {
        this.commond = commond;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getFromUid() {
        return fromUid;
    }

    public void setFromUid(String fromUid) {
        this.fromUid = fromUid;
    }

    public void setFromAvatar(String fromAvatar) {
        this.fromAvatar = fromAvatar;
    }

    public String getActionExtra() {
        return actionExtra;
    }

    public void setActionExtra(String actionExtra) {
        this.actionExtra = actionExtra;
    }

    public ChatRoomExtra getChatRoomExtra() {
        return chatRoomExtra;
    }

    public void setChatRoomExtra(ChatRoomExtra chatRoomExtra) {
        this.chatRoomExtra = chatRoomExtra;
    }
}
