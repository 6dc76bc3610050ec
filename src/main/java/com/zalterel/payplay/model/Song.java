package com.zalterel.payplay.model;

import java.io.Serializable;

/**
 * A local music file queued in a chat room. click marks the one playing, select a
 * pick in the file list. Songs sort by title.
 */
public class Song implements Serializable, Comparable<Song> {
    private String path;
    private String song;
    private boolean click;
    private boolean select;

    @Override
    public int compareTo(Song o) {
        return String.valueOf(song).compareTo(String.valueOf(o.song));
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSong() {
        return song;
    }

    public void setSong(String song) {
        this.song = song;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
