/*
 * Callback with only a success path, delivering one value of type T.
 */
package com.zalterel.payplay.callback;

public interface SucCallback<T> {
    void onSuccess(T t);
}
