/*
 * Holds the sign-in page state: whether today is signed, the next reward and its kind, and the
 * days shown in the strip.
 */
package com.zalterel.payplay.model;

import java.util.List;

/**
 * The sign-in state. isSignToday 1 means signed; nextRewardType 1 means coins.
 */
public class SignInTask {
    /**
     * isSignToday is an int flag, so test it with == 1; it reads 0 when never set.
     */
    private int isSignToday;
    /**
     * nextReward is a String even when the reward is coins, so parse it before doing math.
     */
    private String nextReward;
    private int nextRewardType;
    /**
     * signLists is null when never set, so guard it before showing the strip.
     */
    private List<SignListsBean> signLists;

    public int getIsSignToday() {
        return isSignToday;
    }

    public void setIsSignToday(int isSignToday) {
        this.isSignToday = isSignToday;
    }

    public String getNextReward() {
        return nextReward;
    }

    public void setNextReward(String nextReward) {
        this.nextReward = nextReward;
    }

    public int getNextRewardType() {
        return nextRewardType;
    }

    public void setNextRewardType(int nextRewardType) {
        this.nextRewardType = nextRewardType;
    }

    public List<SignListsBean> getSignLists() {
        return signLists;
    }

    public void setSignLists(List<SignListsBean> signLists) {
        this.signLists = signLists;
    }

    /**
     * One day of the sign-in strip.
     */
    public static class SignListsBean {
        /**
         * date is kept as the raw String with no parsing.
         */
        private String date;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }
}
