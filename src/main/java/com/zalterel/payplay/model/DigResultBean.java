/*
 * One won gift: a picture, a title and an int count. number starts at 0 in a new bean, and nothing
 * here keeps it from being negative.
 */
package com.zalterel.payplay.model;

/**
 * One gift won by digging.
 */
public class DigResultBean {
    private String avatar;
    private String title;
    private int number;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
