package com.zalterel.payplay.manager.audiomanager;

import android.net.Uri;

/**
 * Playback events of one clip, delivered on the main thread.
 */
public interface IAudioPlayListener {
    /** Playback began; duration is the clip's length in ms. */
    void onStart(Uri uri, long duration);

    /** Playback was stopped or failed before the end. */
    void onStop(Uri uri);

    /** The clip played to its end. */
    void onComplete(Uri uri);
}
