/*
 * Builds a GET request with no body; BaseRequest.execute then adds the URL and tag and sends it.
 */
package com.zalterel.payplay.http.request;

import com.zalterel.payplay.http.callback.Callback;

/**
 * A GET request.
 */
public class GetRequest<T> extends BaseRequest<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    okhttp3.Request.Builder builder(Callback<T> callback) {
        return new okhttp3.Request.Builder().get();
    }
}
