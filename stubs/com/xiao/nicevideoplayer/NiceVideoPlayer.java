/*
 * Stand-in for NiceVideoPlayer (com.xiao.nicevideoplayer), which no registry serves: a video player
 * view that decodes nothing. It is a black FrameLayout holding its controller; it keeps the url,
 * starts "playing" when the controller is tapped (becoming the manager's current player) and stops
 * when released. Playback never completes on its own.
 */
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.Map;

public class NiceVideoPlayer extends FrameLayout {
    public static final int TYPE_IJK = 111;

    private TxVideoPlayerController controller;
    private String url;
    private boolean playing;

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setPlayerType(int playerType) {
    }

    public void setUp(String url, Map<String, String> headers) {
        this.url = url;
    }

    public void setController(TxVideoPlayerController controller) {
        if (this.controller != null) removeView(this.controller);
        this.controller = controller;
        controller.setPlayer(this);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    void start() {
        if (playing || url == null) return;
        NiceVideoPlayerManager.instance().setCurrentNiceVideoPlayer(this);
        playing = true;
        if (controller != null) controller.onPlayingChanged(true);
    }

    void release() {
        playing = false;
        if (controller != null) controller.onPlayingChanged(false);
    }
}
