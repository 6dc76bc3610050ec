/*
 * Holds three int values for one chat-room user, a role id, a wealth level and a star level, each
 * set and read separately without validation, and an unset value reads 0.
 */
package com.zalterel.payplay.model;

public class ChatRoomLevel {
    /**
     * roleId : 0
     * wealthLevel : 0
     * starLevel : 0
     */

    private int roleId;
    private int wealthLevel;
    private int starLevel;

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
