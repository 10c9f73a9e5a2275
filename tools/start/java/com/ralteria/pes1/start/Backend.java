package com.ralteria.pes1.start;

import stubserver.StubServer;

/** Starts the backend stand-in in this JVM and points the app's HTTP at it through the JVM's proxy setting. */
public class Backend {
    public static void start() throws Exception {
        int port = StubServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }
}
