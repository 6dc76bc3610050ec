/*
 * Holds the identity-check record on file: three image slots, the name and card number, and a
 * status kept as text. There is no logic here. Each field is null until set, so an empty record
 * has a null status, not "0".
 */
package com.zalterel.payplay.model;

/**
 * The identity check on file. status "0" means under review.
 */
public class IdentifyInfo {
    /**
     * Three separate image fields rather than a list, so each slot can be null on its own.
     */
    private String authImgOne;
    private String authImgTwo;
    private String authImgThree;
    private String name;
    private String cardno;
    /**
     * Status is a String, so it must be compared by value with "0", not with an int or by
     * reference.
     */
    private String status;

    public String getAuthImgOne() {
        return authImgOne;
    }

    public void setAuthImgOne(String authImgOne) {
        this.authImgOne = authImgOne;
    }

    public String getAuthImgTwo() {
        return authImgTwo;
    }

    public void setAuthImgTwo(String authImgTwo) {
        this.authImgTwo = authImgTwo;
    }

    public String getAuthImgThree() {
        return authImgThree;
    }

    public void setAuthImgThree(String authImgThree) {
        this.authImgThree = authImgThree;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCardno() {
        return cardno;
    }

    public void setCardno(String cardno) {
        this.cardno = cardno;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
