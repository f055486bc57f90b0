/*
 * Drives the app from the splash screen onward the way a device would, building each activity with
 * Robolectric and following the intent it starts next. The loop waits on each screen through
 * TestServer.waitFor until the screen finishes or its visible texts settle. The texts helpers
 * collect every shown, non-empty TextView under the decor view, both to detect settling and to
 * print the last screen's text. The class setup starts TestServer before any screen is built.
 */
package com.evderel.tophot;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The README's start: runs the app against the stand-in server as a device would, screen by screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AppLauncher {
    static String BASE;

    /**
     * Runs once for the class, so BASE is set before launch prints it and before any screen asks
     * the server for content.
     */
    @BeforeClass
    public static void startServer() { BASE = TestServer.ensureStarted(); }

    /**
     * Depth-first walk that appends texts in view-tree order; hidden views and empty texts are
     * skipped, so a screen with only blank labels gives an empty list.
     */
    static void texts(View v, List<String> out) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0)
            out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    static List<String> texts(Activity a) {
        List<String> out = new ArrayList<>();
        texts(a.getWindow().getDecorView(), out);
        return out;
    }

    @Test
    public void launch() throws Exception {
        System.out.println("content server: " + BASE);
        // Loop state: next is the class to build and intent is what it is built with, starting
        // empty for the splash screen; current ends as the last screen built.
        Class<? extends Activity> next = SplashActivity.class;
        Intent intent = new Intent();
        Activity current = null;
        while (next != null) {
            final Activity a = Robolectric.buildActivity(next, intent).setup().get();
            current = a;
            System.out.println("screen: " + next.getSimpleName());
            // The terms screen waits for a tap, so the loop clicks its next button itself; without
            // it the screen never leaves and the walk stops there.
            if (a instanceof TermAndServiceActivity) {
                System.out.println("  accepting the terms");
                a.findViewById(R.id.mytextViewNext).performClick();
            }
            // Runs until the screen leaves for another one or its texts stay unchanged for 60 steps.
            final List<String> last = new ArrayList<>();
            // Held in a one-element array so the lambda can update it; it resets to 0 whenever the
            // texts change or are empty, so an empty screen never counts as settled.
            final int[] same = {0};
            TestServer.waitFor(() -> {
                List<String> now = texts(a);
                same[0] = !now.isEmpty() && now.equals(last) ? same[0] + 1 : 0;
                last.clear();
                last.addAll(now);
                return a.isFinishing() || same[0] >= 60;
            });
            // The walk continues only if this screen is finishing and started another; otherwise
            // it ends with current as the last screen. The started intent is reused to build the
            // next class, so its extras carry over.
            intent = shadowOf(a).getNextStartedActivity();
            next = a.isFinishing() && intent != null
                    ? Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class) : null;
        }
        // current is never null here, since the loop always builds at least the splash screen.
        System.out.println("visible texts of " + current.getClass().getSimpleName() + ":");
        for (String t : texts(current)) System.out.println("  " + t);
    }
}
