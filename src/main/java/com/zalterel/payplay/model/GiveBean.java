/*
 * One gift-log row for a list. The price is text and the count an int, both used as stored.
 */
package com.zalterel.payplay.model;

/**
 * A gift-log entry.
 */
public class GiveBean {
    private String url;
    private String title;
    /**
     * The price is text and count is an int, so a row total such as "20" times 3 needs the price
     * parsed first.
     */
    private String price;
    private int count;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
