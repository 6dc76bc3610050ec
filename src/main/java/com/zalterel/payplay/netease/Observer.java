package com.zalterel.payplay.netease;

/**
 * A listener for events of type T.
 */
public interface Observer<T> {
    void onEvent(T t);
}
