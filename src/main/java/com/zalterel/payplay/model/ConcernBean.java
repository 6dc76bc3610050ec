/*
 * Mutable bean for one entry in a follow list, with every field held as text. Because genderId is
 * a string, a male check compares it with "1" as text. Any other value, including null, fails that
 * check.
 */
package com.zalterel.payplay.model;

/**
 * A followed user. genderId "1" is male.
 */
public class ConcernBean {
    private String uid;
    private String avatar;
    private String nickname;
    private String age;
    private String genderId;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getGenderId() {
        return genderId;
    }

    public void setGenderId(String genderId) {
        this.genderId = genderId;
    }
}
