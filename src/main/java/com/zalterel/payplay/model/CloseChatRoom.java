package com.zalterel.payplay.model;

/**
 * EventBus event that closes the chat-room screen when status is -1.
 */
public class CloseChatRoom {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
