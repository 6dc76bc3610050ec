/*
 * Holds a tag name with a picked flag for a pick list; both fields can be changed after building.
 */
package com.zalterel.payplay.model;

/**
 * A tag to pick.
 */
public class RoomTag {
    private String name;
    private boolean select;

    /**
     * The empty constructor leaves name null and select false, so set a name before showing the
     * tag.
     */
    public RoomTag() {
    }

    public RoomTag(String name, boolean select) {
        this.name = name;
        this.select = select;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
