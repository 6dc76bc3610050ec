/*
 * Stand-in for Umeng analytics (com.umeng.analytics), which no registry serves: error reports are
 * only logged.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void reportError(Context context, String error) {
        Log.w(TAG, "reportError: " + error);
    }

    public static void reportError(Context context, Throwable error) {
        Log.w(TAG, "reportError", error);
    }
}
