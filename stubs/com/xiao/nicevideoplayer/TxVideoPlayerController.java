/*
 * Stand-in for NiceVideoPlayer's controller (com.xiao.nicevideoplayer), which no registry serves,
 * in the form this project calls it (with an onPlayStatusListener and setFullScreenBtnVisible): the
 * cover image over the player. A tap starts the player; the cover hides while it plays and
 * onPlayStatusListener.onStart is called. There is no full-screen button.
 */
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class TxVideoPlayerController extends FrameLayout {

    public interface onPlayStatusListener {
        void onStart();

        void onComplete();
    }

    private final ImageView cover;
    private final onPlayStatusListener listener;
    private NiceVideoPlayer player;

    public TxVideoPlayerController(Context context) {
        this(context, null);
    }

    public TxVideoPlayerController(Context context, onPlayStatusListener listener) {
        super(context);
        this.listener = listener;
        cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null) player.start();
            }
        });
    }

    public ImageView imageView() {
        return cover;
    }

    public void setFullScreenBtnVisible(int visibility) {
    }

    void setPlayer(NiceVideoPlayer player) {
        this.player = player;
    }

    void onPlayingChanged(boolean playing) {
        cover.setVisibility(playing ? GONE : VISIBLE);
        if (playing && listener != null) listener.onStart();
    }
}
