// Stand-in for NetEase NIM's Observer: receives pushed events on the Android main thread.
package com.netease.nimlib.sdk;

public interface Observer<T> {
    void onEvent(T event);
}
