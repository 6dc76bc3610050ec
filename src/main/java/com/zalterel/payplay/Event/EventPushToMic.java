package com.zalterel.payplay.Event;

/**
 * Asks the chat room to put the user on the mic seat pos; -1 queues at seat 0 and -2 drops the
 * broadcaster role.
 */
public class EventPushToMic {
    private final int pos;

    public EventPushToMic(int pos) {
        this.pos = pos;
    }

    public int getPos() {
        return pos;
    }
}
