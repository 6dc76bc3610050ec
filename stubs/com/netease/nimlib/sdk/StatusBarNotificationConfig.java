// Stand-in for NetEase NIM's StatusBarNotificationConfig; the app only keeps an instance of it.
package com.netease.nimlib.sdk;

public class StatusBarNotificationConfig {
}
