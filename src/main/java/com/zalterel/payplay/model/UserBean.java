/*
 * Holds the logged-in user's account data: uid and token, profile fields, two level numbers and
 * the isDelete flag. Every field has a plain getter and setter with no checks.
 */
package com.zalterel.payplay.model;

/**
 * The logged-in user. genderId 0 means not chosen yet; isDelete 1 sends the user to
 * log in again.
 */
public class UserBean {
    private String uid;
    private String token;
    private String nickname;
    private String avatar;
    /**
     * age is a String while genderId is an int, so age must be parsed before any numeric
     * comparison.
     */
    private String age;
    /**
     * An unset genderId is 0, the not-chosen value, so a freshly built UserBean counts as not
     * chosen.
     */
    private int genderId;
    /**
     * wealthLevel and starLevel are ints that read 0 when never set.
     */
    private int wealthLevel;
    private int starLevel;
    /**
     * isDelete reads 0 when never set, so only a value of exactly 1 sends the user back to log in.
     */
    private int isDelete;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public int getGenderId() {
        return genderId;
    }

    public void setGenderId(int genderId) {
        this.genderId = genderId;
    }

    public int getWealthLevel() {
        return wealthLevel;
    }

    public void setWealthLevel(int wealthLevel) {
        this.wealthLevel = wealthLevel;
    }

    public int getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(int starLevel) {
        this.starLevel = starLevel;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }
}
