package com.zalterel.payplay.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * A system notice, kept in ObjectBox (SysNotice_, SysNoticeCursor and MyObjectBox describe it).
 * handleTime, in seconds, is its id, so notices with the same time replace each other. type is
 * also its list layout: 1 with a picture, 2 text only. hrefsrc is the link and href its title.
 */
@Entity
public class SysNotice implements MultiItemEntity {
    @Id(assignable = true)
    long handleTime;
    int type;
    String title;
    String content;
    String img;
    String href;
    String hrefsrc;
    String ugroup;
    int client;
    String gender;
    String status;
    private boolean isRead;

    @Override
    public int getItemType() {
        return type;
    }

    public long getHandleTime() {
        return handleTime;
    }

    public void setHandleTime(long handleTime) {
        this.handleTime = handleTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getHrefsrc() {
        return hrefsrc;
    }

    public void setHrefsrc(String hrefsrc) {
        this.hrefsrc = hrefsrc;
    }

    public void setUgroup(String ugroup) {
        this.ugroup = ugroup;
    }

    public void setClient(int client) {
        this.client = client;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }
}
