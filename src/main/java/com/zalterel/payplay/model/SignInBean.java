/*
 * Holds what one sign-in gives: the run length in days, a coin count and a gift kept as a String.
 */
package com.zalterel.payplay.model;

/**
 * A sign-in's reward. time is the run of days signed.
 */
public class SignInBean {
    private int time;
    /**
     * goldCoin is an int and reads 0 when never set.
     */
    private int goldCoin;
    private String goldGift;

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getGoldCoin() {
        return goldCoin;
    }

    public void setGoldCoin(int goldCoin) {
        this.goldCoin = goldCoin;
    }

    public String getGoldGift() {
        return goldGift;
    }

    public void setGoldGift(String goldGift) {
        this.goldGift = goldGift;
    }
}
