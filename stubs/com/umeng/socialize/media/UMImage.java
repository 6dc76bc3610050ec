/*
 * Stand-in for the Umeng social SDK (com.umeng.socialize), which no registry serves: an image to
 * share, from a resource or a URL. Nothing draws it, so it keeps nothing.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, int resId) {
    }

    public UMImage(Context context, String url) {
    }
}
