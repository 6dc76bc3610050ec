/*
 * Sends debug messages to Log.d, with a default tag or a given one.
 */
package com.zalterel.payplay.utils;

import android.util.Log;

import com.zalterel.payplay.WebApi;

/**
 * Debug log, written only while WebApi.isPrintLog is on.
 */
public class LogUtil {

    private static final String TAG = "payplay";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (WebApi.isPrintLog) {
            // String.valueOf writes a null message as "null".
            Log.d(tag, String.valueOf(msg));
        }
    }
}
