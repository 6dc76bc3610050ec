/*
 * Stand-in for the Umeng social SDK (com.umeng.socialize), which no registry serves: a web link to
 * share. ShareAction logs its url and title.
 */
package com.umeng.socialize.media;

public class UMWeb {
    private final String url;
    private String title;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumb(UMImage thumb) {
    }

    public void setDescription(String description) {
    }

    @Override
    public String toString() {
        return title + " " + url;
    }
}
