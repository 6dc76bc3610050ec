/*
 * Holds one ranking page: the ranked users in list order and the caller's own entry. Both
 * top-level fields are null until set, so a page with no data must be checked before it is read.
 * The two nested types hold different fields: list entries carry levels, gender and age, while my
 * entry carries only my place and the gap to the user above.
 */
package com.zalterel.payplay.model;

import java.util.List;

/**
 * A ranking and my place in it.
 */
public class RankListBean {
    /**
     * Entries are kept in the order they are stored. This class does no sorting, so the list order
     * is the rank order.
     */
    private List<ListsBean> lists;
    private MyInfoBean myInfo;

    public List<ListsBean> getLists() {
        return lists;
    }

    public void setLists(List<ListsBean> lists) {
        this.lists = lists;
    }

    public MyInfoBean getMyInfo() {
        return myInfo;
    }

    public void setMyInfo(MyInfoBean myInfo) {
        this.myInfo = myInfo;
    }

    /**
     * One ranked user.
     */
    public static class ListsBean {
        private String avatar;
        private String nickname;
        private String genderId;
        /**
         * The score is an int, so ranked users are compared numerically, and a higher value is not
         * implied by list position alone here.
         */
        private int score;
        private String age;
        /**
         * Both levels use the WealthLevel type and may be null for a user who has none set.
         */
        private WealthLevel starLevel;
        private WealthLevel wealthLevel;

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

        public String getGenderId() {
            return genderId;
        }

        public void setGenderId(String genderId) {
            this.genderId = genderId;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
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
    }

    /**
     * My place: sort 0 means not ranked; dvalue is the gap to the one above.
     */
    public static class MyInfoBean {
        /**
         * My entry repeats the avatar, nickname and score but has no gender, age or levels, so it
         * cannot be drawn with the same fields as a list row.
         */
        private String avatar;
        private String nickname;
        private int score;
        /**
         * This is my 1-based place. The default 0 doubles as "not ranked", so a missing value
         * reads as not ranked.
         */
        private int sort;
        /**
         * The gap is computed where the data comes from, not here. For example, if the user above
         * has 500 and my score is 320, dvalue is 180.
         */
        private int dvalue;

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

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public int getDvalue() {
            return dvalue;
        }

        public void setDvalue(int dvalue) {
            this.dvalue = dvalue;
        }
    }
}
