/*
 * Mutable bean for one seat. It groups the occupant's profile, the room id, the seat position, an
 * int speaking flag, a counter, an emotion URL and four boolean display states. The getters and
 * setters do no checking, so any value, including a pos outside the seat range, is stored as it is
 * given.
 */
package com.zalterel.payplay.model;

/**
 * A seat in the chat-room queue, keyed master or mic1 to mic8. pos 0 is the host
 * seat. The whole bean travels as the queue entry's JSON.
 */
public class ChatRoomQueue {
    private String uid;
    private String nickname;
    private String avatar;
    private String age;
    /**
     * genderId is an int here, while ChatRoomMemberInfo, ConcernBean and DynamicBean keep it as a
     * string. A value taken from those beans has to be converted before it is set.
     */
    private int genderId;
    private String permission;
    private String roomid;
    private int pos;
    /**
     * canSpeak is an int kept apart from the boolean speak. The class never links the two, so each
     * one must be set on its own.
     */
    private int canSpeak;
    private int count;
    private String emotionUrl;
    /**
     * The four boolean states start false in a new bean and change only through their setters.
     */
    private boolean select;
    private boolean speak;
    private boolean showEmotion;
    private boolean showDice;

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

    public int getGenderId() {
        return genderId;
    }

    public void setGenderId(int genderId) {
        this.genderId = genderId;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public int getCanSpeak() {
        return canSpeak;
    }

    public void setCanSpeak(int canSpeak) {
        this.canSpeak = canSpeak;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getEmotionUrl() {
        return emotionUrl;
    }

    public void setEmotionUrl(String emotionUrl) {
        this.emotionUrl = emotionUrl;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isSpeak() {
        return speak;
    }

    public void setSpeak(boolean speak) {
        this.speak = speak;
    }

    public boolean isShowEmotion() {
        return showEmotion;
    }

    public void setShowEmotion(boolean showEmotion) {
        this.showEmotion = showEmotion;
    }

    public boolean isShowDice() {
        return showDice;
    }

    public void setShowDice(boolean showDice) {
        this.showDice = showDice;
    }
}
