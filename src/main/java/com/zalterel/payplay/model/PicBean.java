package com.zalterel.payplay.model;

import java.io.Serializable;

/**
 * A picture, video or audio file. id "-1" marks a local file not uploaded yet.
 */
public class PicBean implements Serializable {
    private String id;
    private String url;
    private String remark;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
