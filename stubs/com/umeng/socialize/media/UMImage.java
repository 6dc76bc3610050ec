/*
 * Stand-in for the Umeng social SDK (com.umeng.socialize), which no registry serves: an image to
 * share, from a resource or a URL. Nothing draws it; it keeps where it comes from.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final String source;

    public UMImage(Context context, int resId) {
        source = context.getResources().getResourceEntryName(resId);
    }

    public UMImage(Context context, String url) {
        source = url;
    }

    @Override
    public String toString() {
        return source;
    }
}
