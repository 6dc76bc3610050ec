/*
 * Holds the one order between two chat partners. The status and the direction flag are ints, while
 * the type, start time and count stay text. It has no logic, so its values are whatever the last
 * setter stored.
 */
package com.zalterel.payplay.model;

/**
 * The order between two chat partners. isSend 1 means I placed it.
 */
public class OrderRelation {
    private String id;
    private int orderStatus;
    private int isSend;
    private String type;
    /**
     * The start time and count are text, so they need parsing before any time or arithmetic use.
     */
    private String startTime;
    private String number;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getIsSend() {
        return isSend;
    }

    public void setIsSend(int isSend) {
        this.isSend = isSend;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
