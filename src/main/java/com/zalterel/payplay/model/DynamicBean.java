/*
 * Mutable bean for one moment or short video. It implements Serializable, so Java serialization
 * can write a whole instance; the language requires every field's type, including PicBean, to be
 * serializable for that to work.
 */
package com.zalterel.payplay.model;

import java.io.Serializable;
import java.util.List;

/**
 * A moment or short video. insertTime is in seconds; for a video, attachment holds
 * the video and coverImg its cover.
 */
public class DynamicBean implements Serializable {
    private String id;
    private String uid;
    private String nickname;
    private String avatar;
    private String age;
    private String genderId;
    private String content;
    /**
     * insertTime is text in seconds. Multiply the parsed value by 1000 for millisecond APIs, so
     * "90" becomes 90000 ms.
     */
    private String insertTime;
    /**
     * Both lists are stored by reference and stay null until set, so callers must check them
     * before reading the first picture.
     */
    private List<PicBean> attachment;
    private List<PicBean> coverImg;
    /**
     * isLike is an int, while relation, inRoom and the three counters are strings. A counter such
     * as praisenum must be parsed before it is changed; for example "9" plus one like gives 10,
     * stored back as "10".
     */
    private int isLike;
    private String relation;
    private String inRoom;
    private String praisenum;
    private String commentnum;
    private String viewnum;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(String insertTime) {
        this.insertTime = insertTime;
    }

    public List<PicBean> getAttachment() {
        return attachment;
    }

    public void setAttachment(List<PicBean> attachment) {
        this.attachment = attachment;
    }

    public List<PicBean> getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(List<PicBean> coverImg) {
        this.coverImg = coverImg;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getInRoom() {
        return inRoom;
    }

    public void setInRoom(String inRoom) {
        this.inRoom = inRoom;
    }

    public String getPraisenum() {
        return praisenum;
    }

    public void setPraisenum(String praisenum) {
        this.praisenum = praisenum;
    }

    public String getCommentnum() {
        return commentnum;
    }

    public void setCommentnum(String commentnum) {
        this.commentnum = commentnum;
    }

    public String getViewnum() {
        return viewnum;
    }

    public void setViewnum(String viewnum) {
        this.viewnum = viewnum;
    }
}
