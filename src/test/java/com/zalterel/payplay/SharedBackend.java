package com.zalterel.payplay;

import backend.BackendServer;

/**
 * One backend stand-in for all tests: WebApi reads its host once, when it is first loaded, so the
 * server stays the same for the whole run.
 */
final class SharedBackend {

    private static BackendServer server;

    static synchronized BackendServer get() {
        if (server == null) {
            server = BackendServer.start();
            System.setProperty("payplay.api.host", server.url());
        }
        return server;
    }
}
