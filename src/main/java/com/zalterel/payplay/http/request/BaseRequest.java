package com.zalterel.payplay.http.request;

import com.zalterel.payplay.http.OkGo;
import com.zalterel.payplay.http.callback.Callback;
import com.zalterel.payplay.http.model.Response;

import java.io.IOException;

import okhttp3.Call;

/**
 * A request being built: its URL and tag; execute sends it and hands the outcome to the callback
 * on the main thread (a 2xx answer to onSuccess, anything else to onError).
 */
public abstract class BaseRequest<T, R extends BaseRequest<T, R>> {
    protected final String url;
    protected Object tag;

    BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** The request with its method and body, for the given callback. */
    abstract okhttp3.Request.Builder builder(Callback<T> callback);

    public void execute(final Callback<T> callback) {
        okhttp3.Request request = builder(callback).url(url).tag(tag).build();
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                error(-1, e);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    if (!response.isSuccessful()) {
                        error(response.code(), new IOException("HTTP " + response.code()));
                        return;
                    }
                    final Response<T> result = new Response<>(response.code(), callback.convertResponse(response), null);
                    OkGo.getInstance().post(() -> callback.onSuccess(result));
                } catch (Throwable e) {
                    error(response.code(), e);
                } finally {
                    response.close();
                }
            }

            private void error(int code, Throwable e) {
                final Response<T> result = new Response<>(code, null, e);
                OkGo.getInstance().post(() -> callback.onError(result));
            }
        });
    }
}
