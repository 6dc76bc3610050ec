/*
 * Holds two levels that share the WealthLevel type, so a star level has the same shape as a wealth
 * level. Both fields stay null until they are set.
 */
package com.zalterel.payplay.model;

/**
 * The user's wealth and star levels, from user/basicInfo.
 */
public class BasicInfo {
    private WealthLevel wealthLevel;
    private WealthLevel starLevel;

    public WealthLevel getWealthLevel() {
        return wealthLevel;
    }

    public void setWealthLevel(WealthLevel wealthLevel) {
        this.wealthLevel = wealthLevel;
    }

    public WealthLevel getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(WealthLevel starLevel) {
        this.starLevel = starLevel;
    }
}
