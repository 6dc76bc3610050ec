/*
 * Grabs one frame of a video file as a Bitmap, returning null when no frame can be read.
 */
package com.zalterel.payplay.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

public class ThumbnailUtils {
    public static Bitmap createVideoThumbnail(String path) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        try {
            media.setDataSource(path);
            // A missing metadata value makes parseLong throw, and the RuntimeException catch then
            // leaves bitmap null.
            long duration = Long.parseLong(media.extractMetadata(9));
            duration = Math.min(10, duration);
            bitmap = media.getFrameAtTime(-1L, 3);
            // Runs only if the first attempt gave null: tries times from 0 up to the capped value,
            // e.g. 0, 1, 2, 3 for a value of 3, stopping at the first frame found.
            for (long i = Math.min(0, duration); bitmap == null && i <= duration; i++) {
                bitmap = media.getFrameAtTime(i, 3);
            }
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            try {
                media.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return bitmap;
    }
}
