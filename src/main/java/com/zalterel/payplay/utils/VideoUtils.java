/*
 * Reads the value under metadata key 9 of a media file as a long, returning 0 when the source
 * can't be opened or the value is missing or not a number.
 */
package com.zalterel.payplay.utils;

import android.media.MediaMetadataRetriever;

public class VideoUtils {

    public static long extractDuration(String videoPath) {
        long duration = 0;
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(videoPath);
            duration = Long.parseLong(media.extractMetadata(9));
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            // release runs in finally so the retriever is freed on failure too; its own errors are
            // only logged.
            try {
                media.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return duration;
    }

}
