/*
 * Subclasses MyApplication only to call TestServer.ensureStarted before super.onCreate, which
 * needs the server already running.
 */
package com.evderel.tophot;

/**
 * Robolectric creates this in place of MyApplication: it starts the stand-in server first, so that
 * MyApplication points AppConfig.baseUrl at it through tophot.server.
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        TestServer.ensureStarted();
        super.onCreate();
    }
}
