/*
 * Saves a bitmap as a JPEG file, creating parent folders first, and sets ImageView images from
 * drawable states cached by resource id.
 */
package com.zalterel.payplay.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Saves bitmaps as JPEG files, and sets image resources loaded once and kept for reuse.
 */
public class BitmapUtils {

    /**
     * No code here removes entries, so a cached state stays for the life of the process.
     */
    private static final SparseArray<Drawable.ConstantState> CACHE = new SparseArray<>();

    public static boolean saveBitmapToJpegFile(String path, Bitmap bitmap, int quality) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // compress gives false when it can't write; an IOException from opening or closing the
            // stream gives false too.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void setCacheImageResource(ImageView view, int resId) {
        Drawable.ConstantState state = CACHE.get(resId);
        if (state == null) {
            state = ContextCompat.getDrawable(view.getContext(), resId).getConstantState();
            CACHE.put(resId, state);
        }
        // newDrawable gives each view its own drawable built from the shared cached state.
        view.setImageDrawable(state.newDrawable(view.getResources()));
    }
}
