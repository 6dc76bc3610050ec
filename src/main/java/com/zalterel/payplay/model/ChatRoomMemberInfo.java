/*
 * Mutable bean for one member: identity and profile text, the follow relation as an int, and the
 * member's services as a list of ServiceInfo.
 */
package com.zalterel.payplay.model;

import java.util.List;

/**
 * A chat-room member's card. relation 0 means not followed.
 */
public class ChatRoomMemberInfo {
    private String uid;
    private String nickname;
    private String avatar;
    /**
     * age and genderId are text here, while ChatRoomQueue keeps genderId as an int, so moving a
     * value between the two beans needs a conversion.
     */
    private String age;
    private String genderId;
    private int relation;
    /**
     * The list is stored by reference and stays null until set, so callers must handle a member
     * for whom no services were given.
     */
    private List<ServiceInfo> services;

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

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public List<ServiceInfo> getServices() {
        return services;
    }

    public void setServices(List<ServiceInfo> services) {
        this.services = services;
    }
}
