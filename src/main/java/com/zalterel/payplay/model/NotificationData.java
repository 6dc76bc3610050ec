/*
 * Carries a broadcast gift notice. The outer object holds where and what kind the notice is, plus
 * the room, and the nested DataBean holds who gave which gift to whom and how many. Both codes are
 * ints that default to 0, which lies outside the ranges the class comment gives, so an unset
 * notice matches no location or type.
 */
package com.zalterel.payplay.model;

/**
 * A broadcast gift notice. pLocation is where it shows (1 to 3), pType 1 a sent
 * gift and 2 a dug one.
 */
public class NotificationData {
    private int pLocation;
    private int pType;
    private String roomId;
    /**
     * The nested payload. It is null until set, so callers reading nickname or number from it must
     * check it first.
     */
    private DataBean data;

    public int getPLocation() {
        return pLocation;
    }

    public void setPLocation(int pLocation) {
        this.pLocation = pLocation;
    }

    public int getPType() {
        return pType;
    }

    public void setPType(int pType) {
        this.pType = pType;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Who sent which gift, how many, to whom.
     */
    public static class DataBean {
        /**
         * The names are plain display strings, and the count is an int, so a notice of 5 gifts
         * stores 5 with no text parsing.
         */
        private String avatar;
        private String nickname;
        private String title;
        private int number;
        private String toNickname;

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

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public String getToNickname() {
            return toNickname;
        }

        public void setToNickname(String toNickname) {
            this.toNickname = toNickname;
        }
    }
}
