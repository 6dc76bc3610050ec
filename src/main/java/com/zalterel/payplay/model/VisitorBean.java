/*
 * Holds one visit record: who visited (uid, nickname, avatar, age and genderId), when, and what
 * was viewed. All eight fields are Strings with plain getters and setters.
 */
package com.zalterel.payplay.model;

/**
 * A visit to a profile or service. visitTime is in seconds; visitWath says what was
 * viewed and tos which service.
 */
public class VisitorBean {
    private String uid;
    private String nickname;
    private String avatar;
    private String age;
    /**
     * genderId is a String here but an int in UserBean, so parse it before comparing the two.
     */
    private String genderId;
    /**
     * visitTime holds seconds as a String, so parse it to a long and multiply by 1000 before
     * building a java.util.Date: "60" becomes 60000 ms. Parsing throws on null or non-numeric
     * text.
     */
    private String visitTime;
    private String visitWath;
    /**
     * tos is null when never set.
     */
    private String tos;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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

    public String getGenderId() {
        return genderId;
    }

    public void setGenderId(String genderId) {
        this.genderId = genderId;
    }

    public String getVisitTime() {
        return visitTime;
    }

    public void setVisitTime(String visitTime) {
        this.visitTime = visitTime;
    }

    public String getVisitWath() {
        return visitWath;
    }

    public void setVisitWath(String visitWath) {
        this.visitWath = visitWath;
    }

    public String getTos() {
        return tos;
    }

    public void setTos(String tos) {
        this.tos = tos;
    }
}
