/*
 * hasHoneycomb always returns false, so callers take their other branch.
 */
package com.zalterel.payplay.manager.videorecorder.utils;

public class DeviceUtils {

    public static boolean hasHoneycomb() {
        return false;
    }
}
