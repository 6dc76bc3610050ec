package com.zalterel.payplay.http.callback;

import com.zalterel.payplay.http.model.Progress;
import com.zalterel.payplay.http.model.Response;

/**
 * Receives a request's result on the main thread. convertResponse turns the HTTP answer into the
 * body on the network thread.
 */
public abstract class Callback<T> {

    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
    }

    public void uploadProgress(Progress progress) {
    }

    public void downloadProgress(Progress progress) {
    }
}
