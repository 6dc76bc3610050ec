/*
 * Holds one user's service offer as a Serializable bean: who offers it, its type, price, grade,
 * counts, a voice sample and four PicBean media items. Several numbers arrive as Strings (price,
 * level, age, genderId), so callers parse them before doing math, while the int fields read 0 when
 * unset. It declares no serialVersionUID, and any PicBean that is set must itself be serializable,
 * or Java serialization of the offer fails.
 */
package com.zalterel.payplay.model;

import java.io.Serializable;

/**
 * A service a user offers. price is in cents; level "0" to "4" is the grade; tos
 * is the service type, typename and unit its name and unit.
 */
public class ServiceInfo implements Serializable {
    private String id;
    private String uid;
    private String tos;
    private String typename;
    private String unit;
    private String nickname;
    private String avatar;
    private String age;
    private String genderId;
    /**
     * price is a String of cents, so a shown amount divides by 100: "1500" becomes 15.00. Parse it
     * first, since Integer.parseInt throws on null or non-numeric text.
     */
    private String price;
    /**
     * level is a String, so compare grades with equals or parse them; it stays null when never
     * set.
     */
    private String level;
    private int score;
    private int ordernum;
    /**
     * isOnline and isFollow are ints rather than booleans and read 0 when never set.
     */
    private int isOnline;
    private int isFollow;
    private String remark;
    /**
     * mp3 and mp3Duration are set apart, so nothing here keeps the duration in step with the file.
     */
    private String mp3;
    private int mp3Duration;
    /**
     * The four PicBean fields are plain references: each setter stores the caller's object itself,
     * and any field may be null.
     */
    private PicBean skillImg;
    private PicBean skillVideo;
    private PicBean skillVideoImg;
    private PicBean skillAudio;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTos() {
        return tos;
    }

    public void setTos(String tos) {
        this.tos = tos;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getOrdernum() {
        return ordernum;
    }

    public void setOrdernum(int ordernum) {
        this.ordernum = ordernum;
    }

    public int getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getMp3() {
        return mp3;
    }

    public void setMp3(String mp3) {
        this.mp3 = mp3;
    }

    public int getMp3Duration() {
        return mp3Duration;
    }

    public void setMp3Duration(int mp3Duration) {
        this.mp3Duration = mp3Duration;
    }

    public PicBean getSkillImg() {
        return skillImg;
    }

    public void setSkillImg(PicBean skillImg) {
        this.skillImg = skillImg;
    }

    public PicBean getSkillVideo() {
        return skillVideo;
    }

    public void setSkillVideo(PicBean skillVideo) {
        this.skillVideo = skillVideo;
    }

    public PicBean getSkillVideoImg() {
        return skillVideoImg;
    }

    public void setSkillVideoImg(PicBean skillVideoImg) {
        this.skillVideoImg = skillVideoImg;
    }

    public PicBean getSkillAudio() {
        return skillAudio;
    }

    public void setSkillAudio(PicBean skillAudio) {
        this.skillAudio = skillAudio;
    }
}
