/*
 * Checks the home screen's drawer, pager and mini player, and that the drawer's nav_time item
 * starts SettingActivity. It also checks that LoadingLayout passes taps to its listener only when
 * not loading, and shows its retry and custom messages. findText searches a view tree depth-first
 * for a visible TextView with exactly the given text.
 */
package com.evderel.tophot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.TextView;

import com.evderel.tophot.componentui.LoadingLayout;
import com.evderel.tophot.componentui.MusicPlayer;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    static {
        // Ensures TestServer is running before MainActivity is built in this class.
        TestServer.ensureStarted();
    }

    @Test
    public void homeScreenHasDrawerPagerAndMiniPlayerAndDrawerOpensSettings() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idles so work posted during setup has run before the views are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.drawer_layout) instanceof DrawerLayout);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPage);
        // The home pager holds exactly one page.
        assertEquals(1, pager.getAdapter().getCount());
        assertTrue(activity.findViewById(R.id.myMusicPlayer) instanceof MusicPlayer);

        NavigationView nav = (NavigationView) activity.findViewById(R.id.nav_view);
        // Calls the selection handler directly, so the drawer need not be opened first.
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_time));
        assertEquals(SettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loadingLayoutRetriesOnlyWhenNotLoading() {
        // Built from code with a null attribute set, not inflated from a layout.
        LoadingLayout layout = new LoadingLayout(RuntimeEnvironment.getApplication(), null);
        final AtomicInteger taps = new AtomicInteger();
        layout.setOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                taps.incrementAndGet();
            }
        });
        // While loading, a tap is swallowed and the count stays 0.
        layout.setLoading(true);
        layout.performClick();
        assertEquals(0, taps.get());

        layout.setLoading(false);
        // Leaving the loading state shows the tap-to-retry text, and only then does a tap reach
        // the listener.
        assertNotNull(findText(layout, layout.getContext().getString(R.string.tap_to_retry)));
        layout.performClick();
        assertEquals(1, taps.get());

        layout.showMessage("No results.", false);
        assertNotNull(findText(layout, "No results."));
    }

    private static TextView findText(View root, String text) {
        // getVisibility checks only this view, not its parents; contentEquals compares the
        // CharSequence without converting it to a String.
        if (root instanceof TextView && root.getVisibility() == View.VISIBLE
                && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
