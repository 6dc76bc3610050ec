package com.zalterel.payplay.Event;

/**
 * A member (by account) has left the room's online list, e.g. after a kick.
 */
public class EventRefreshMember {
    private final String uid;

    public EventRefreshMember(String account) {
        this.uid = account;
    }

    public String getUid() {
        return uid;
    }
}
