// Stand-in for NetEase NIM's AbortableFuture (an InvocationFuture of a login or room entry).
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> extends InvocationFuture<T> {
}
