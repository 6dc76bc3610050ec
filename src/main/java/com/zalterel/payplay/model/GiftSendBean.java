/*
 * Pairs a recipient's display name with the uid that identifies them.
 */
package com.zalterel.payplay.model;

/**
 * A gift recipient.
 */
public class GiftSendBean {
    private String name;
    private String uid;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
