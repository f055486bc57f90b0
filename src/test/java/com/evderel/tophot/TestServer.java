/*
 * Keeps one ContentServer per JVM, loaded from stubs/server/data.json, and lets tests start it,
 * stop it and wait on the main looper. Both server methods are synchronized on the class, so
 * concurrent callers cannot create two servers.
 */
package com.evderel.tophot;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import server.ContentServer;

/** The stand-in content server shared by all tests of this JVM. */
public final class TestServer {
    static ContentServer server;

    /** Starts the server once (127.0.0.1, free port), points tophot.server at it, returns its base URL. */
    public static synchronized String ensureStarted() {
        try {
            if (server == null) {
                server = new ContentServer(new File("stubs/server/data.json"));
                server.start(0);
            }
        } catch (Exception e) {
            // Checked failures are rethrown unchecked so static blocks and helpers need no throws
            // clause.
            throw new RuntimeException(e);
        }
        // The property is set on every call, not only the first, so it always holds the current
        // base URL.
        System.setProperty("tophot.server", server.getBaseUrl());
        return server.getBaseUrl();
    }

    /** Stops the server, or starts it again on the same port. */
    public static synchronized void setRunning(boolean running) {
        try {
            ensureStarted();
            if (running) server.start(0); else server.stop();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the main looper (its clock advancing with real time) until the condition holds or ~10 s pass. */
    public static void waitFor(Callable<Boolean> condition) {
        try {
            // Each 20 ms step sleeps in real time so server threads can answer, and advances the
            // looper clock by 20 ms so posted results run. A timeout simply returns without
            // failing, and the caller's next assertion reports it.
            for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                if (condition.call()) return;
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
