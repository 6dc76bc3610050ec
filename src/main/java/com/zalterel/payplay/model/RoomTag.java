package com.zalterel.payplay.model;

/**
 * Minimal stand-in (views branch only) so TagCloudView compiles; the models branch writes the real bean.
 */
public class RoomTag {
    private String name;
    private boolean select;

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }
}
