// Stand-in for the obfuscated lifecycle tracker (com.a.a.c): keeps the set of live activities.
package com.lifecycle.tracker;

import android.app.Activity;

import java.util.LinkedHashSet;
import java.util.Set;

public class ActivityTracker {
    static final Set<Activity> live = new LinkedHashSet<Activity>();

    public static void onCreate(Activity activity) {
        live.add(activity);
    }

    public static void onPostCreate(Activity activity) {
        live.add(activity);
    }

    public static void onDestroy(Activity activity) {
        live.remove(activity);
    }
}
