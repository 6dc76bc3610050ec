/*
 * Carries one chat room's data as a Serializable bean with plain getters and setters and no
 * checks. It declares no serialVersionUID, so Java serialization computes one from the class
 * shape, and that value changes whenever fields are added or removed.
 */
package com.zalterel.payplay.model;

import java.io.Serializable;

/**
 * A chat room. roomId is the IM room, cid the voice channel; status "1" is open.
 */
public class RoomInfo implements Serializable {
    private String roomId;
    private String id;
    private String name;
    private String avatar;
    /**
     * cid is stored apart from roomId, and setting one never changes the other.
     */
    private String cid;
    /**
     * roleId and relation are ints, so they read 0 when never set.
     */
    private int roleId;
    private int relation;
    private String notice;
    private int popularity;
    /**
     * membernum and popularity are plain ints that default to 0.
     */
    private int membernum;
    private String rtmpPullUrl;
    /**
     * status is a String, so test the open case with "1".equals(status) rather than ==; a status
     * that is never set is null and so does not count as open.
     */
    private String status;
    private String type;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public int getPopularity() {
        return popularity;
    }

    public void setPopularity(int popularity) {
        this.popularity = popularity;
    }

    public int getMembernum() {
        return membernum;
    }

    public void setMembernum(int membernum) {
        this.membernum = membernum;
    }

    public String getRtmpPullUrl() {
        return rtmpPullUrl;
    }

    public void setRtmpPullUrl(String rtmpPullUrl) {
        this.rtmpPullUrl = rtmpPullUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
