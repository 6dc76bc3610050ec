// Stand-in for NetEase NIM's util.Entry: a key and its value (a chat room queue entry).
package com.netease.nimlib.sdk.util;

public class Entry<K, V> {
    public final K key;
    public final V value;

    public Entry(K key, V value) {
        this.key = key;
        this.value = value;
    }
}
