package com.zalterel.payplay.http.callback;

/**
 * A callback whose body is the answer as text.
 */
public abstract class StringCallback extends Callback<String> {

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        return response.body().string();
    }
}
