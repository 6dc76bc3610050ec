package com.zalterel.payplay.config;

import android.net.Uri;

import com.zalterel.payplay.APP;

import org.devio.takephoto.model.CropOptions;

import java.io.File;

/**
 * Where taken pictures, videos, their thumbnails and voice recordings are kept (folders under the
 * app's external files folder), and how picked pictures are cropped.
 */
public class CropOption {

    private static File dir(String name) {
        File dir = new File(APP.getInstance().getExternalFilesDir(null), name);
        dir.mkdirs();
        return dir;
    }

    /** A new file for a taken or cropped picture. */
    public static Uri getDefaultImageUri() {
        return Uri.fromFile(new File(dir("image"), System.currentTimeMillis() + ".jpg"));
    }

    /** The folder for recorded videos. */
    public static Uri getDefaultVideoUri() {
        return Uri.fromFile(dir("video"));
    }

    /** The folder for video thumbnails. */
    public static Uri getDefaultThumbVideoUri() {
        return Uri.fromFile(dir("video/thumb"));
    }

    /** The folder for voice recordings. */
    public static Uri getDefaultVoiceUri() {
        return Uri.fromFile(dir("voice"));
    }

    /** How a picked picture is cropped. */
    public static CropOptions getCropOption() {
        return new CropOptions();
    }
}
