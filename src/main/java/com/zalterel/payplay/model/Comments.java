/*
 * Mutable bean for one comment, with every field held as text. insertTime must be parsed and
 * multiplied by 1000 before it is used with millisecond APIs; for example "60" becomes 60000 ms.
 */
package com.zalterel.payplay.model;

/**
 * A comment on a moment. insertTime is in seconds.
 */
public class Comments {
    private String avatar;
    private String nickname;
    private String comment;
    private String insertTime;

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

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(String insertTime) {
        this.insertTime = insertTime;
    }
}
