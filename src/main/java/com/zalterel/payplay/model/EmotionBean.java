/*
 * Holds one chat-room emotion as plain mutable fields with no logic of their own, so each value is
 * just what the last setter call stored and starts as null or 0. The dice entry uses the two int
 * resource ids, while the other entries use the URL fields.
 */
package com.zalterel.payplay.model;

/**
 * A chat-room emotion. id "-1" is the local dice, drawn from resource ids.
 */
public class EmotionBean {
    private String id;
    private String name;
    private String sign;
    private String url;
    private String staticUrl;
    /**
     * Resource ids are ints that default to 0, so a dice entry shows nothing from these fields
     * until a setter has stored a real id.
     */
    private int picDiceResId;
    private int gifDiceResId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getStaticUrl() {
        return staticUrl;
    }

    public void setStaticUrl(String staticUrl) {
        this.staticUrl = staticUrl;
    }

    public int getPicDiceResId() {
        return picDiceResId;
    }

    public void setPicDiceResId(int picDiceResId) {
        this.picDiceResId = picDiceResId;
    }

    public void setGifDiceResId(int gifDiceResId) {
        this.gifDiceResId = gifDiceResId;
    }
}
