/*
 * Describes one payment choice in a selectable list. An int payType picks the method, num holds
 * the balance amount for the balance entry, and two flags record whether the entry is disabled and
 * whether it is chosen. There is no logic here, so callers must keep a disabled entry from being
 * selected themselves.
 */
package com.zalterel.payplay.model;

/**
 * A way to pay. payType -1 is the account balance, whose amount is num.
 */
public class PayType {
    private int id;
    private int payType;
    private String name;
    private String pic;
    /**
     * As a float, num holds decimal amounts only approximately. For example, 0.1 is not exact, so
     * compare with a tolerance instead of ==.
     */
    private float num;
    /**
     * disabled and select are independent flags. Nothing here stops an entry from being both
     * disabled and selected.
     */
    private boolean disabled;
    private boolean select;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public float getNum() {
        return num;
    }

    public void setNum(float num) {
        this.num = num;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
