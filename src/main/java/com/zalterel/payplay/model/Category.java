/*
 * Mutable bean with a getter and setter per field and no checks. Every field starts null and keeps
 * the text its setter was last given, so callers compare id or type as strings, not as numbers.
 */
package com.zalterel.payplay.model;

/**
 * A service category. id, type and unit are strings as the server sends them.
 */
public class Category {
    private String id;
    private String name;
    private String avatar;
    private String type;
    private String unit;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
