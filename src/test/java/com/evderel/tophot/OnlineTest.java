/*
 * Runs the online screens against TestServer: home's playlists and top songs with refresh and
 * paging, error and retry while the server is stopped, a playlist's three sorted tabs, and search
 * with paging and its no-result and no-service messages. Most steps follow one pattern: act on a
 * RecyclerView row, then let TestServer.waitFor run the main looper until the server's answer
 * reaches the adapter. Tests that search call home first, because loading home also sets the
 * search URLs. tapPlays checks the shared effect of a row tap: the list becomes
 * PlaybackNotifier.playlist, the position is stored, and MediaPlayService is started with NEW.
 */
package com.evderel.tophot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evderel.tophot.adapter.PlaylistItemAdapter;
import com.evderel.tophot.adapter.TopSongAdapter;
import com.evderel.tophot.config.AppConfig;
import com.evderel.tophot.database.DatabaseHelper;
import com.evderel.tophot.fragment.HotSongFragment;
import com.evderel.tophot.fragment.PlaylistDetailFragment;
import com.evderel.tophot.model.PlaylistItem;
import com.evderel.tophot.model.Song;
import com.evderel.tophot.service.MediaPlayService;
import com.evderel.tophot.support.PlaybackNotifier;
import com.evderel.tophot.support.SettingsStore;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OnlineTest {
    static {
        TestServer.ensureStarted();
    }

    /**
     * Depth-first search for a shown TextView with exactly this text; isShown also requires every
     * parent to be visible.
     */
    static boolean shows(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    static View row(RecyclerView rv, int pos) {
        // Scrolling brings the row into layout, and the wait gives the looper time to lay it out;
        // scrolling to a list's last row is also how these tests make it load more.
        rv.scrollToPosition(pos);
        TestServer.waitFor(() -> rv.findViewHolderForAdapterPosition(pos) != null);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    static RecyclerView list(View root, int id) {
        return (RecyclerView) root.findViewById(id);
    }

    static View homeView(MainActivity a) {
        // A one-element array lets the lambda set the page; the fragments are searched again on
        // each poll because HotSongFragment may attach after setup.
        View[] page = new View[1];
        TestServer.waitFor(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments())
                if (f instanceof HotSongFragment) page[0] = f.getView();
            return page[0] != null;
        });
        return page[0];
    }

    /** Runs the main looper for a second, time for any request to answer. */
    static void settle() {
        // The deadline is absolute wall-clock time, so settle lasts about one second however long
        // each poll takes; tests use it to show that no more data arrives.
        long end = System.currentTimeMillis() + 1000;
        TestServer.waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Opens home and waits for the server's three playlists (this also sets the search URLs). */
    static MainActivity home() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView lists = list(homeView(a), R.id.my_recycler_view);
        // The server returns three playlists, so this count means home's first load has finished.
        TestServer.waitFor(() -> lists.getAdapter().getItemCount() == 3);
        return a;
    }

    /** A row tap makes the list the queue at that row and starts the service; options open the song menu. */
    static void tapPlays(MusicPlayerActivity a, RecyclerView rv, int pos, List<Song> items, boolean options) {
        while (shadowOf(a.getApplication()).getNextStartedService() != null) ;
        row(rv, pos).performClick();
        // The condition is already true, so the wait only gives the tap's posted work a chance to
        // run before the asserts.
        TestServer.waitFor(() -> true);
        assertEquals(items, PlaybackNotifier.playlist);
        assertEquals(pos, SettingsStore.getCurrentSongItem(a));
        Intent started = shadowOf(a.getApplication()).getNextStartedService();
        assertEquals(MediaPlayService.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("NEW", false));
        if (!options) return;
        row(rv, pos).findViewById(R.id.itemOptions).performClick();
        // The song menu's title view appears in the activity after the options tap.
        TestServer.waitFor(() -> a.findViewById(R.id.title) != null);
        assertTrue(shows(a.findViewById(R.id.title), items.get(pos).getTitle()));
    }

    @Test
    public void homeShowsPlaylistsAndTopSongsRefreshesPlaysAndOpensPlaylist() throws Exception {
        MainActivity a = home();
        View page = homeView(a);
        RecyclerView lists = list(page, R.id.my_recycler_view), top = list(page, R.id.recycler_song);
        List<PlaylistItem> items = ((PlaylistItemAdapter) lists.getAdapter()).getItems();
        // The server's playlist order is Morning Drive, Late Night Lounge, Weekend Party.
        assertEquals("Late Night Lounge", items.get(1).name);
        assertTrue(shows(row(lists, 2), "Weekend Party"));
        List<Song> songs = ((TopSongAdapter) top.getAdapter()).getItems();
        assertEquals(10, songs.size());
        assertEquals("Paper Avenue", songs.get(0).getTitle());

        SwipeRefreshLayout swipe = (SwipeRefreshLayout) page.findViewById(R.id.swipe_container);
        // Clearing the adapter's own list first means the count of 3 afterwards can only come from
        // the refresh reload.
        items.clear();
        // The refresh listener is read from SwipeRefreshLayout's private mListener field and
        // called directly, in place of a pull gesture.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
        assertTrue(swipe.isRefreshing());
        TestServer.waitFor(() -> !swipe.isRefreshing());
        assertEquals(3, items.size());
        // a load-more (as the list's end asks it) fetches the next page, past the last one here, not page 1 again
        Method more = HotSongFragment.class.getDeclaredMethod("loadData", int.class);
        more.setAccessible(true);
        // The fragment is matched by its view, since getFragments can hold other fragments.
        for (Fragment tab : a.getSupportFragmentManager().getFragments()) if (tab.getView() == page) more.invoke(tab, 2);
        settle();
        assertEquals(3, items.size());

        tapPlays(a, top, 1, songs, false);

        row(lists, 0).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(ListOnlineSongActivity.class.getName(), open.getComponent().getClassName());
        // The intent carries the playlist id as a string, plus its name and the thumbnail from the
        // adapter item.
        assertEquals("1", open.getStringExtra("PLAY_LIST_ID"));
        assertEquals("Morning Drive", open.getStringExtra("NAME"));
        assertEquals(items.get(0).thumbnail, open.getStringExtra("THUMB"));
    }

    @Test
    public void homeWithServerDownShowsErrorAndTapRetries() {
        // Stopped before MainActivity is built so the first load fails; the finally block restarts
        // the server even if an assert fails, so later tests are unaffected.
        TestServer.setRunning(false);
        try {
            MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
            View loading = homeView(a).findViewById(R.id.myLoadingLayout);
            TestServer.waitFor(() -> shows(loading, a.getString(R.string.tap_to_retry)));
            TestServer.setRunning(true);
            // Tapping the loading layout retries; with the server back, the list reaches 3 and the
            // layout hides.
            loading.performClick();
            TestServer.waitFor(() -> list(homeView(a), R.id.my_recycler_view).getAdapter().getItemCount() == 3);
            assertEquals(View.GONE, loading.getVisibility());
        } finally {
            TestServer.setRunning(true);
        }
    }

    @Test
    public void playlistTabsListItsSongsInOrderWithFavouritesAndPlay() {
        MainActivity home = home();
        row(list(homeView(home), R.id.my_recycler_view), 0).performClick();
        // A favourite stored with the stream URL of the server's song 113 must match Blue Rain in
        // the hot tab, shown by the heart on row 0 only.
        Song fav = new Song();
        fav.setTitle("Blue Rain");
        fav.setStreamUrl(AppConfig.baseUrl + "/stream/113");
        fav.setSelected(true);
        DatabaseHelper.getInstance(home).update(fav);

        ListOnlineSongActivity a = Robolectric.buildActivity(ListOnlineSongActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        TestServer.waitFor(() -> a.topFragment != null);
        // The tabs are new, hot and top; each loads a first page of 20, and each ordering puts a
        // different song first.
        PlaylistDetailFragment[] tabs = {a.newFragment, a.hotFragment, a.topFragment};
        String[] first = {"Quiet Tide", "Blue Rain", "Rising Season"};
        for (int i = 0; i < 3; i++) {
            PlaylistDetailFragment tab = tabs[i];
            TestServer.waitFor(() -> tab.adapter != null && tab.adapter.getItemCount() == 20);
            assertEquals(first[i], tab.adapter.getItems().get(0).getTitle());
        }
        List<Song> hot = a.hotFragment.adapter.getItems();
        RecyclerView rv = list(a.hotFragment.getView(), R.id.my_recycler_view);
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.itemSelected).getVisibility());
        assertEquals(View.GONE, row(rv, 1).findViewById(R.id.itemSelected).getVisibility());

        // The end of the full first page loads page 2 (one song); the end of that short page asks for nothing more.
        assertEquals(20, hot.size());
        // Scrolling to row 19, the end of the first page, triggers loading page 2.
        row(rv, 19);
        TestServer.waitFor(() -> hot.size() == 21);
        row(rv, 20);
        settle();
        assertEquals(21, hot.size());
        // Across both pages, hot stays in non-increasing order of likes.
        for (int i = 1; i < 21; i++) assertTrue(hot.get(i - 1).getLikesCount() >= hot.get(i).getLikesCount());

        tapPlays(a, rv, 0, hot, true);
    }

    @Test
    public void searchFindsPagesPlaysAndReportsNoResultOrNoService() {
        home();
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class).setup().get();
        View loading = s.findViewById(R.id.myLoadingLayout);
        TestServer.waitFor(() -> shows(loading, s.getString(R.string.no_result)));
        // The search screen opens with the default query "dj remix", for which the server returns
        // nothing.
        assertEquals("dj remix", s.query);

        SearchView box = (SearchView) s.findViewById(R.id.searchView);
        box.setQuery("the lanterns", true);
        TestServer.waitFor(() -> s.adapter.getItemCount() == 4);
        assertEquals(4, s.adapter.getItemCount()); // one page, so the last: it has no next_href
        for (Song song : s.adapter.getItems()) assertEquals("The Lanterns", song.getArtist());

        box.setQuery("e", true);
        TestServer.waitFor(() -> s.adapter.getItemCount() == 10);
        // Each scroll to the last row loads another page: 10, then 20, then 25; a scroll to row 24
        // after that loads nothing more.
        for (int n : new int[] {20, 25}) {
            row(s.resultsRecyclerView, s.adapter.getItemCount() - 1);
            TestServer.waitFor(() -> s.adapter.getItemCount() == n);
        }
        row(s.resultsRecyclerView, 24);
        settle();
        assertEquals(25, s.adapter.getItemCount());

        tapPlays(s, s.resultsRecyclerView, 2, s.adapter.getItems(), true);

        // With the service flag at 0, search shows can-not-connect straight away, without waiting
        // on a request.
        SettingsStore.setServiceOk(s, 0);
        box.setQuery("blue", true);
        assertTrue(shows(loading, s.getString(R.string.can_not_connect)));
    }
}
