// Stand-in for NetEase NIM's InvocationFuture: the pending result of a service call; the callback
// runs on the Android main thread.
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
