package com.zalterel.payplay.model;

/**
 * The sender's details carried with a chat-room message. roleId 1 to 3 is the
 * sender's role in the room; the levels pick the badges.
 */
public class ChatRoomExtra {
    private String uid;
    private String nickname;
    private String avatar;
    private int roleId;
    private int wealthLevel;
    private int starLevel;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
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
}
