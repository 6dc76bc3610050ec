/*
 * Stand-in for NiceVideoPlayer's manager (com.xiao.nicevideoplayer), which no registry serves: it
 * keeps the one player that plays, releasing the previous one when another starts. onBackPressd
 * (the library's spelling) consumes nothing, as the stand-in has no full screen.
 */
package com.xiao.nicevideoplayer;

public class NiceVideoPlayerManager {
    private static NiceVideoPlayerManager sInstance;
    private NiceVideoPlayer current;

    public static synchronized NiceVideoPlayerManager instance() {
        if (sInstance == null) sInstance = new NiceVideoPlayerManager();
        return sInstance;
    }

    public NiceVideoPlayer getCurrentNiceVideoPlayer() {
        return current;
    }

    void setCurrentNiceVideoPlayer(NiceVideoPlayer player) {
        if (current != player) releaseNiceVideoPlayer();
        current = player;
    }

    public void releaseNiceVideoPlayer() {
        if (current != null) {
            current.release();
            current = null;
        }
    }

    public boolean onBackPressd() {
        return false;
    }
}
