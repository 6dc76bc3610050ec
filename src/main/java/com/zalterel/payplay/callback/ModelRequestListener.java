/*
 * Receives one parsed result on success, or an error code and message on failure.
 */
package com.zalterel.payplay.callback;

public interface ModelRequestListener<T> {
    void onSuccess(T response);
    void onFailure(int code, String msg);
}
