package com.zalterel.payplay.manager.audiomanager;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

/**
 * Plays one audio clip at a time (a local file or a remote URL). Starting a clip stops the current
 * one, whose listener gets onStop. Callbacks come on the thread that started the clip (the main
 * thread).
 */
public class AudioPlayManager {

    private static AudioPlayManager instance;
    private MediaPlayer mediaPlayer;
    private Uri playingUri;
    private IAudioPlayListener listener;

    public static AudioPlayManager getInstance() {
        if (instance == null) {
            synchronized (AudioPlayManager.class) {
                if (instance == null) {
                    instance = new AudioPlayManager();
                }
            }
        }
        return instance;
    }

    public void startPlay(Context context, Uri uri, IAudioPlayListener listener) {
        stopPlay();
        if (uri == null) return;
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        playingUri = uri;
        this.listener = listener;
        player.setOnPreparedListener(mp -> {
            mp.start();
            if (listener != null) listener.onStart(uri, mp.getDuration());
        });
        player.setOnCompletionListener(mp -> {
            if (mediaPlayer != mp) return;
            release();
            if (listener != null) listener.onComplete(uri);
        });
        player.setOnErrorListener((mp, what, extra) -> {
            if (mediaPlayer == mp) stopPlay();
            return true;
        });
        try {
            player.setDataSource(context, uri);
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            stopPlay();
        }
    }

    /**
     * Stops the current clip, if any, and gives its listener onStop.
     */
    public void stopPlay() {
        if (mediaPlayer == null) return;
        Uri uri = playingUri;
        IAudioPlayListener stopped = listener;
        try {
            mediaPlayer.stop();
        } catch (IllegalStateException ignored) {
            // not started yet
        }
        release();
        if (stopped != null) stopped.onStop(uri);
    }

    private void release() {
        mediaPlayer.release();
        mediaPlayer = null;
        playingUri = null;
        listener = null;
    }
}
