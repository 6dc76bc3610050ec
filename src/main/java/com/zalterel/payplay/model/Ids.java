package com.zalterel.payplay.model;

/**
 * The id of a record the server has just made.
 */
public class Ids {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
