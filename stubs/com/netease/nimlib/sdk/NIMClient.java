// Stand-in for NetEase NIM's com.netease.nimlib.sdk.NIMClient: hands out the services of this JVM's
// default client of the in-process IM stand-in (com.netease.nimlib.standin).
package com.netease.nimlib.sdk;

import com.netease.nimlib.standin.Client;

public final class NIMClient {
    public static <T> T getService(Class<T> service) {
        return Client.DEFAULT.getService(service);
    }
}
