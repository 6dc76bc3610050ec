/*
 * Holds the logged-in user's profile and wallet. It implements Serializable, so it can travel
 * through Java serialization. The album entries are PicBean objects, which are Serializable as
 * well. Numeric facts such as age, gender and the wallet amounts are ints that default to 0, so an
 * unset value reads the same as a real 0. Another user's page uses OtherInfo instead, where age
 * and gender are Strings.
 */
package com.zalterel.payplay.model;

import java.io.Serializable;
import java.util.List;

/**
 * The logged-in user's own profile and wallet. balance is in cents; genderId 1 is
 * male; age 0 means unset; isAudit 1 means verified.
 */
public class MineInfo implements Serializable {
    private String uid;
    private String nickname;
    private String avatar;
    /**
     * As an int, age 0 doubles as "unset", so a missing age is indistinguishable from one stored
     * as 0.
     */
    private int age;
    private int genderId;
    private String constellation;
    private String job;
    private String interest;
    private String autograph;
    /**
     * The declared type is only List, so serializing this object works only if the list instance
     * actually stored is itself serializable.
     */
    private List<PicBean> albums;
    private int diamond;
    /**
     * The balance is an int in cents, so 1999 stands for 19.99. Divide by 100 for display.
     */
    private int balance;
    private int bonusPoints;
    private String phone;
    /**
     * This is an int flag where only 1 means verified, so 0 and any other value are not verified.
     */
    private int isAudit;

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

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getGenderId() {
        return genderId;
    }

    public void setGenderId(int genderId) {
        this.genderId = genderId;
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

    public List<PicBean> getAlbums() {
        return albums;
    }

    public void setAlbums(List<PicBean> albums) {
        this.albums = albums;
    }

    public int getDiamond() {
        return diamond;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getBonusPoints() {
        return bonusPoints;
    }

    public void setBonusPoints(int bonusPoints) {
        this.bonusPoints = bonusPoints;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getIsAudit() {
        return isAudit;
    }

    public void setIsAudit(int isAudit) {
        this.isAudit = isAudit;
    }
}
