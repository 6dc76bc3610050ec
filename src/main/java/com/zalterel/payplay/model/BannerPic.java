package com.zalterel.payplay.model;

/**
 * One home-page banner: the picture, and the page and title a click opens.
 */
public class BannerPic {
    private String image;
    private String url;
    private String name;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
