/*
 * Carries one user's account fields: numeric ids, phone, nickname, channel, client and version
 * codes, two int time fields, an account id and a token. Each is read and replaced through its own
 * getter and setter with no checks, so a string never set reads null and an int reads 0, and code
 * filling the bean from partial data should expect both.
 */
package com.zalterel.payplay.model;

public class RegisterBean {
    private int uid;
    private int genderId;
    private String phone;
    /**
     * insertTime and lastWakeTime are plain ints, so a value beyond the int range cannot be held
     * here.
     */
    private int insertTime;
    private String nickname;
    private int lastWakeTime;
    private String channel;
    private int client;
    private int verCode;
    private String accid;
    private String token;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getGenderId() {
        return genderId;
    }

    public void setGenderId(int genderId) {
        this.genderId = genderId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(int insertTime) {
        this.insertTime = insertTime;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getLastWakeTime() {
        return lastWakeTime;
    }

    public void setLastWakeTime(int lastWakeTime) {
        this.lastWakeTime = lastWakeTime;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public int getClient() {
        return client;
    }

    public void setClient(int client) {
        this.client = client;
    }

    public int getVerCode() {
        return verCode;
    }

    public void setVerCode(int verCode) {
        this.verCode = verCode;
    }

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
