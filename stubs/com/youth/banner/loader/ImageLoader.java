/*
 * Stand-in for the com.youth.banner library, which no registry serves: the caller's way of
 * putting one banner item's image into the page's ImageView.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
