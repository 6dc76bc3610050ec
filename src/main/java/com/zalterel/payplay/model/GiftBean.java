package com.zalterel.payplay.model;

/**
 * Minimal stand-in (views branch only) so GiftControl compiles; the models branch writes the real bean.
 */
public class GiftBean {
    private String id;
    private String name;
    private String url;
    private int num;
    private String fromName;
    private String fromAvatar;
    private String toName;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public int getNum() {
        return num;
    }

    public String getFromName() {
        return fromName;
    }

    public String getFromAvatar() {
        return fromAvatar;
    }

    public String getToName() {
        return toName;
    }
}
