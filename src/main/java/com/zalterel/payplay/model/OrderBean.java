/*
 * Describes one order in a list. Every field is a String, including price, count, age and both
 * status codes. Any arithmetic or numeric comparison therefore needs parsing, and status checks
 * must compare text by value, e.g. "1".equals(payStatus).
 */
package com.zalterel.payplay.model;

/**
 * An order in a list. price is in cents; orderStatus "0" to "6"; payStatus "0"
 * unpaid, "1" paid, "2" refunded.
 */
public class OrderBean {
    private String id;
    private String providerId;
    private String nickname;
    private String avatar;
    private String age;
    private String genderId;
    private String type;
    private String number;
    /**
     * The price is in cents but held as text, so "2500" parses to 2500 and displays as 25.00.
     */
    private String price;
    private String insertTime;
    /**
     * The status codes "0" to "6" are text, so a range test such as greater than "3" must parse
     * first, not compare strings.
     */
    private String orderStatus;
    /**
     * Only the three listed values carry a meaning. A null payStatus, meaning the field was never
     * set, matches none of them.
     */
    private String payStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProviderId() {
        return providerId;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(String insertTime) {
        this.insertTime = insertTime;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }
}
