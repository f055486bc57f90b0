/*
 * Checks where the splash screen sends the user, depending on whether this is a first start and on
 * the content server's answer. leaveSplash builds the splash, polls in real time until it starts
 * another activity, checks that the splash is finishing and returns that intent. screen reduces an
 * intent to its target class name. Changes to the shared server are undone in finally blocks so
 * later tests see it running with status 1.
 */
package com.evderel.tophot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evderel.tophot.config.AppConfig;
import com.evderel.tophot.support.SettingsStore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashFlowTest {
    static String BASE;

    @BeforeClass
    public static void startServer() { BASE = TestServer.ensureStarted(); }

    static Intent leaveSplash() {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash waits on the server's answer, so this polls until it starts its next screen.
        TestServer.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    static String screen(Intent i) { return i.getComponent().getClassName(); }

    @Test
    public void firstStartShowsTermsThenMainAndLaterStartsSkipThem() {
        Intent next = leaveSplash();
        assertEquals(TermAndServiceActivity.class.getName(), screen(next));
        // The splash stores the comment URL from the server's config answer.
        assertEquals(BASE, AppConfig.commentBaseUrl);
        TermAndServiceActivity terms = Robolectric.buildActivity(TermAndServiceActivity.class, next).setup().get();
        terms.findViewById(R.id.mytextViewNext).performClick();
        assertEquals(MainActivity.class.getName(), screen(shadowOf(terms).getNextStartedActivity()));
        // A second splash, after the terms were accepted, skips them and goes straight to
        // MainActivity.
        assertEquals(MainActivity.class.getName(), screen(leaveSplash()));
    }

    @Test
    public void serviceOffOrServerDownOpensMyMusicWhoseBackOpensMain() {
        // Status 0 makes the server report the service as off.
        TestServer.server.setServiceStatus(0);
        Intent off, down;
        try { off = leaveSplash(); } finally { TestServer.server.setServiceStatus(1); }
        TestServer.setRunning(false);
        try { down = leaveSplash(); } finally { TestServer.setRunning(true); }
        for (Intent i : new Intent[]{off, down}) {
            assertEquals(MyMusicActivity.class.getName(), screen(i));
            // Both fallbacks open MyMusicActivity with noback set to 1.
            assertEquals(1, i.getIntExtra("noback", 0));
        }
        MyMusicActivity music = Robolectric.buildActivity(MyMusicActivity.class, down).setup().get();
        // After the failed start the stored service flag is 0, and back then leads to
        // MainActivity.
        assertEquals(0, SettingsStore.getServiceOk(music));
        music.onBackPressed();
        assertEquals(MainActivity.class.getName(), screen(shadowOf(music).getNextStartedActivity()));
    }
}
