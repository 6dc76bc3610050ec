// Stand-in, not part of NIM: the already-known outcome of a call to the in-process IM stand-in;
// a callback set on it runs on the Android main thread. Code 200 is success.
package com.netease.nimlib.standin;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.RequestCallback;

public final class Result<T> implements AbortableFuture<T> {
    private final int code;
    private final T value;

    private Result(int code, T value) {
        this.code = code;
        this.value = value;
    }

    public static <T> Result<T> ok(T value) {
        return new Result<>(200, value);
    }

    public static <T> Result<T> fail(int code) {
        return new Result<>(code, null);
    }

    @Override
    public void setCallback(RequestCallback<T> callback) {
        if (callback == null) return;
        NimServer.post(() -> {
            if (code == 200) callback.onSuccess(value);
            else callback.onFailed(code);
        });
    }
}
