/*
 * Holds an update notice: its description, the update type and the download url.
 */
package com.zalterel.payplay.model;

/**
 * A new version. type 1 means the update is forced.
 */
public class UpdateBean {
    private String desc;
    /**
     * type is an int that reads 0 when never set, so an unset type is not the forced case.
     */
    private int type;
    private String url;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
