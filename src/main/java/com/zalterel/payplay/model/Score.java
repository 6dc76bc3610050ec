/*
 * Holds one line of the points log: its description, an int cost and the time kept as a raw
 * String.
 */
package com.zalterel.payplay.model;

/**
 * A points-log entry.
 */
public class Score {
    private String des;
    /**
     * cost is an int, so it reads 0 when never set.
     */
    private int cost;
    private String time;

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public int getCost() {
        return cost;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
