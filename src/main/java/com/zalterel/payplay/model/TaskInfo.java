/*
 * Holds four Strings used to share a task, with no checks on any of them.
 */
package com.zalterel.payplay.model;

/**
 * What a task shares: title, text, link and logo.
 */
public class TaskInfo {
    private String title;
    /**
     * The field is contents, plural, so getContents and setContents are its accessors.
     */
    private String contents;
    /**
     * url and logo are kept as plain Strings and are not checked as links.
     */
    private String url;
    private String logo;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
