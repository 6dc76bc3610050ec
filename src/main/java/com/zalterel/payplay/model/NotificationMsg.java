/*
 * Carries a mic notice. An int command selects the action, and the nested InfoBean describes the
 * member, seat and room it concerns. Receivers branch on command and then read info. The ints in
 * InfoBean default to 0, so a field missing from a notice reads as 0 and not as absent.
 */
package com.zalterel.payplay.model;

/**
 * A mic notice between room members: command 1 asks for a mic, 2 grants it,
 * 3 drops it, 4 sets a role.
 */
public class NotificationMsg {
    /**
     * An int code whose default is 0, which is none of the listed commands 1 to 4, so an unset
     * notice matches no action.
     */
    private int command;
    private InfoBean info;

    public int getCommand() {
        return command;
    }

    public void setCommand(int command) {
        this.command = command;
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    /**
     * The member and room a mic notice is about.
     */
    public static class InfoBean {
        private String uid;
        private String nickname;
        private String avatar;
        /**
         * Age is text here, but genderId is an int, so the two need different handling when shown
         * together.
         */
        private String age;
        private int genderId;
        /**
         * The seat index is an int defaulting to 0, so seat 0 cannot be told apart from an unset
         * seat.
         */
        private int pos;
        private String roomid;
        /**
         * roleId and optvalue are plain ints with no range checks here. Whatever the notice
         * carries is stored as is.
         */
        private int roleId;
        private int optvalue;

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

        public int getPos() {
            return pos;
        }

        public void setPos(int pos) {
            this.pos = pos;
        }

        public String getRoomid() {
            return roomid;
        }

        public void setRoomid(String roomid) {
            this.roomid = roomid;
        }

        public int getRoleId() {
            return roleId;
        }

        public void setRoleId(int roleId) {
            this.roleId = roleId;
        }

        public int getOptvalue() {
            return optvalue;
        }

        public void setOptvalue(int optvalue) {
            this.optvalue = optvalue;
        }
    }
}
