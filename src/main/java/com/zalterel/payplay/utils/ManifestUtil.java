/*
 * Reads the app's own package info through the APP instance's package manager, returning 0 or an
 * empty string when the package can't be found, and checks the draw-over-apps permission.
 */
package com.zalterel.payplay.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.zalterel.payplay.APP;

/**
 * What the app's manifest says about it (version code, the channel in the UMENG_CHANNEL
 * meta-data), and whether it may draw over other apps.
 */
public class ManifestUtil {

    public static int getVersionCode() {
        try {
            APP app = APP.getInstance();
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getLocalChannel() {
        try {
            APP app = APP.getInstance();
            // GET_META_DATA is needed for metaData to be filled in; a missing bundle or key still
            // yields an empty string.
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? "" : info.metaData.getString("UMENG_CHANNEL", "");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean checkFloatPermission(Context context) {
        // Below Android 6.0 the permission is granted at install, so only newer versions ask
        // Settings.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }
}
