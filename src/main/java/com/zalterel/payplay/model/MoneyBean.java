/*
 * Describes one recharge choice: an int price in cents, the diamonds it buys, and a selection flag
 * for the list it sits in.
 */
package com.zalterel.payplay.model;

/**
 * A recharge option. money is in cents and number the diamonds it buys.
 */
public class MoneyBean {
    private String id;
    /**
     * The amount is in cents, so 600 is 6.00. The number field below is a separate diamond count
     * that no logic here derives from it.
     */
    private int money;
    private int number;
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
