/*
 * Keeps the logged-in account, the status bar notification config and a main-task-launching flag
 * in static fields for the life of the process, with nothing written to storage. Setting the
 * account also passes it to NimUIKit and AVChatKit, so the chat kits get the same value.
 */
package com.zalterel.payplay.config;

import com.netease.nim.avchatkit.AVChatKit;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

public class CacheConfig {
    private static String account;
    private static StatusBarNotificationConfig notificationConfig;
    private static boolean mainTaskLaunching;


    /**
     * Only this setter forwards the account to the kits; clear() resets just the local field.
     */
    public static void setAccount(String acc) {
        account = acc;
        NimUIKit.setAccount(acc);
        AVChatKit.setAccount(acc);
    }
    public static String getAccount(){
        return account;
    }

    public static void setNotificationConfig(StatusBarNotificationConfig config) {
        notificationConfig = config;
    }

    public static StatusBarNotificationConfig getNotificationConfig() {
        return notificationConfig;
    }

    public static void setMainTaskLaunching(boolean mainTaskLaunching) {
        CacheConfig.mainTaskLaunching = mainTaskLaunching;
    }

    public static boolean isMainTaskLaunching() {
        return mainTaskLaunching;
    }

    public static void clear() {
        account = null;
    }

}
