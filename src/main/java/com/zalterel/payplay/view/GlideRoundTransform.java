/*
 * Glide bitmap transformation that centre-crops an image to the requested size and then rounds its
 * corners by a radius given in dp. equals, hashCode and the disk cache key depend only on the
 * pixel radius. Two instances with the same radius therefore share Glide's memory and disk cache
 * entries, and different radii keep separate ones.
 */
package com.zalterel.payplay.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide 圆角：先居中裁剪，再切圆角，半径单位 dp
 */
public class GlideRoundTransform extends BitmapTransformation
{
    /**
     * Fixed identity string mixed into hashCode and the disk cache key to separate this
     * transformation from others.
     */
    private static final String ID = "com.zalterel.payplay.view.GlideRoundTransform";
    private final int radius;

    public GlideRoundTransform(float radiusDp)
    {
        // Converts dp to whole pixels once, using the system display density. For example, 4 dp at
        // density 2.0 gives radius 8.
        radius = Math.round(radiusDp * Resources.getSystem().getDisplayMetrics().density);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight)
    {
        // Cropping first means the corners are rounded on the final output size, not on the source
        // bitmap.
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, cropped, radius);
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode()
    {
        // Must agree with equals: equal radii give equal hashes.
        return ID.hashCode() * 31 + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest)
    {
        messageDigest.update(ID.getBytes(Charset.forName("UTF-8")));
        // The radius is written as 4 big-endian bytes, so different radii give different disk
        // cache keys.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }
}
