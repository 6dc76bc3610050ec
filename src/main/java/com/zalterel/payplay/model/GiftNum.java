package com.zalterel.payplay.model;

/**
 * A gift count choice with its label. size -1 means another amount.
 */
public class GiftNum {
    private int size;
    private String name;

    public GiftNum(int size, String name) {
        this.size = size;
        this.name = name;
    }

    public int getSize() {
        return size;
    }

    public String getName() {
        return name;
    }
}
