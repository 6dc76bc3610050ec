/*
 * Receives a list result on success, or an error code and message on failure.
 */
package com.zalterel.payplay.callback;

import java.util.List;

public interface ArrayRequestListener<T> {
    void onSuccess(List<T>  response);
    void onFailure(int code, String msg);
}
