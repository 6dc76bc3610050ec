/*
 * Plain holder for one account's holdings: four int counters and a balance, each read and replaced
 * through its own getter and setter with no checks, so negative values are kept and unset fields
 * read 0.
 */
package com.zalterel.payplay.model;

public class Accout {
    /**
     * goldCoin : 0
     * goldPoints : 0
     * diamond : 0
     * bonusPoints : 0
     * balance : 0
     */

    private int goldCoin;
    private int goldPoints;
    private int diamond;
    private int bonusPoints;
    /**
     * balance is the only fractional field and is a float, unlike the four int counters above.
     */
    private float balance;

    public int getGoldCoin() {
        return goldCoin;
    }

    public void setGoldCoin(int goldCoin) {
        this.goldCoin = goldCoin;
    }

    public int getGoldPoints() {
        return goldPoints;
    }

    public void setGoldPoints(int goldPoints) {
        this.goldPoints = goldPoints;
    }

    public int getDiamond() {
        return diamond;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }

    public int getBonusPoints() {
        return bonusPoints;
    }

    public void setBonusPoints(int bonusPoints) {
        this.bonusPoints = bonusPoints;
    }

    public float getBalance() {
        return balance;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }
}
