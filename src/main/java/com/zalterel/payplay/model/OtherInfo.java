/*
 * Holds another user's profile page: identity, follow counts and relation, a nested room, two
 * levels, albums, services and free-text fields. Unlike MineInfo it is not Serializable, and its
 * age and gender are Strings, so the two profile classes cannot share code without converting.
 * Everything is null or 0 until set.
 */
package com.zalterel.payplay.model;

import java.util.List;

/**
 * Another user's profile page. relation 1 means followed.
 */
public class OtherInfo {
    private String uid;
    private String nickname;
    /**
     * Age and gender are text here but ints in MineInfo, so compare genderId by value, e.g.
     * "1".equals(genderId).
     */
    private String age;
    private String genderId;
    /**
     * These are plain int counts, and nothing here keeps them in step after a follow or unfollow.
     */
    private int follower;
    private int fans;
    /**
     * Only 1 means followed, so the default 0 from an unset field is not the followed state. A
     * follow action must store 1 here itself for the page to change.
     */
    private int relation;
    /**
     * A nested object that is null until set, so callers must check it before reading from it.
     */
    private RoomInfo chatRoomInfo;
    /**
     * Both levels share the WealthLevel type, so the star level and the wealth level are told
     * apart only by the field they sit in.
     */
    private WealthLevel starLevel;
    private WealthLevel wealthLevel;
    /**
     * Both lists are null until set, not empty, so loops over them need a null check first.
     */
    private List<PicBean> albums;
    private List<ServiceInfo> service;
    private String constellation;
    private String job;
    private String interest;
    private String autograph;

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

    public int getFollower() {
        return follower;
    }

    public void setFollower(int follower) {
        this.follower = follower;
    }

    public int getFans() {
        return fans;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public RoomInfo getChatRoomInfo() {
        return chatRoomInfo;
    }

    public void setChatRoomInfo(RoomInfo chatRoomInfo) {
        this.chatRoomInfo = chatRoomInfo;
    }

    public WealthLevel getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(WealthLevel starLevel) {
        this.starLevel = starLevel;
    }

    public WealthLevel getWealthLevel() {
        return wealthLevel;
    }

    public void setWealthLevel(WealthLevel wealthLevel) {
        this.wealthLevel = wealthLevel;
    }

    public List<PicBean> getAlbums() {
        return albums;
    }

    public void setAlbums(List<PicBean> albums) {
        this.albums = albums;
    }

    public List<ServiceInfo> getService() {
        return service;
    }

    public void setService(List<ServiceInfo> service) {
        this.service = service;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getInterest() {
        return interest;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public String getAutograph() {
        return autograph;
    }

    public void setAutograph(String autograph) {
        this.autograph = autograph;
    }
}
