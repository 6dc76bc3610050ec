package com.zalterel.payplay.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.zalterel.payplay.config.CropOption;

import java.io.File;

/**
 * Media file helpers: the file behind a picked Uri, a video's (or audio's) length, a video frame
 * and saving that frame as the video's thumbnail.
 */
public class FileUtils {

    /** The file system path of a picked file's Uri (file, media or document Uri), or null. */
    public static String getImageAbsolutePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            switch (uri.getAuthority()) {
                case "com.android.externalstorage.documents":
                    return "primary".equalsIgnoreCase(split[0])
                            ? Environment.getExternalStorageDirectory() + "/" + split[1] : null;
                case "com.android.providers.downloads.documents":
                    if ("raw".equals(split[0])) {
                        return split[1];
                    }
                    return getDataColumn(context, ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(split[split.length - 1])), null, null);
                case "com.android.providers.media.documents":
                    Uri contentUri = "image".equals(split[0]) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                            : "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                            : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
                default:
                    return null;
            }
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }

    /** The length in milliseconds of a video or audio file, as a decimal string ("0" if unknown). */
    public static String getVideoDuration(String path) {
        return String.valueOf(VideoUtils.extractDuration(path));
    }

    /** A frame of the video, or null. */
    public static Bitmap getVideoPhoto(String path) {
        return ThumbnailUtils.createVideoThumbnail(path);
    }

    /** Saves the frame as a JPEG in the video thumbnail folder and returns its path. */
    public static String getVideoImagePath(Context context, Bitmap bitmap) {
        String path = new File(CropOption.getDefaultThumbVideoUri().getPath(), System.currentTimeMillis() + ".jpg").getPath();
        BitmapUtils.saveBitmapToJpegFile(path, bitmap, 80);
        return path;
    }
}
