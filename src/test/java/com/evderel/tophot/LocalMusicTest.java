/*
 * Covers the local library screens over FakeMedia, registered under the media authority: My
 * Music's tracks and albums, an album's song list with shuffle, playlists filled from the song
 * menu, and favourites and recently played with swipe removal. Each test starts with an empty
 * PlaybackNotifier.playlist, because that static queue outlives a single test. row lays a
 * RecyclerView out at a fixed size so a holder exists for the position. openList waits until
 * ListSongActivity has loaded the expected number of songs. Expected counts and titles all come
 * from FakeMedia's three songs in two albums.
 */
package com.evderel.tophot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evderel.tophot.data.ImageCache;
import com.evderel.tophot.database.DatabaseHelper;
import com.evderel.tophot.model.Song;
import com.evderel.tophot.service.AlbumArtLoader;
import com.evderel.tophot.support.PlaybackNotifier;
import com.evderel.tophot.support.SettingsStore;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** My Music, albums, playlists, favourites and recently played over a stand-in MediaStore. */
@RunWith(RobolectricTestRunner.class)
public class LocalMusicTest {
    static {
        // Ensures TestServer is running before any activity in this class is built.
        TestServer.ensureStarted();
    }

    /** The device's media library: albums 7 "Blue" (A1, A2) and 8 "Red" (B1). */
    public static class FakeMedia extends ContentProvider {
        static final String[] SONG_COLS = {"title", "artist", "_data", "duration", "album_id"};
        static final String[] ALBUM_COLS = {"_id", "album", "artist", "numsongs", "album_art"};
        static final Object[][] SONGS = {{"A1", "Ann", "/m/a1.mp3", 1000L, 7L}, {"A2", "Ann", "/m/a2.mp3", 2000L, 7L},
                {"B1", "Bob", "/m/b1.mp3", 3000L, 8L}};
        static final Object[][] ALBUMS = {{7L, "Blue", "Ann", 2, null}, {8L, "Red", "Bob", 1, null}};

        /**
         * Albums or songs are chosen by whether the uri path contains "albums". The selection
         * string is ignored and rows keep their fixed order.
         */
        @Override public Cursor query(Uri uri, String[] cols, String sel, String[] args, String order) {
            boolean albums = uri.getPath().contains("albums");
            List<String> names = Arrays.asList(albums ? ALBUM_COLS : SONG_COLS);
            MatrixCursor c = new MatrixCursor(cols);
            for (Object[] r : albums ? ALBUMS : SONGS) {
                // With args present, only rows whose album id (column 0 for albums, album_id for
                // songs) equals args[0] are kept; args {"7"} on songs gives A1 and A2.
                if (args != null && !String.valueOf(r[albums ? 0 : 4]).equals(args[0])) continue;
                Object[] row = new Object[cols.length];
                // Requested columns are copied by name, so cols must be non-null and name only
                // known columns, or indexOf gives -1 and the lookup throws.
                for (int i = 0; i < cols.length; i++) row[i] = r[names.indexOf(cols[i])];
                c.addRow(row);
            }
            return c;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    Application app;

    @Before
    public void setUp() {
        // Registered in every test's setup, so each test's activities resolve the media authority
        // to FakeMedia.
        Robolectric.setupContentProvider(FakeMedia.class, "media");
        PlaybackNotifier.playlist.clear();
        app = RuntimeEnvironment.getApplication();
    }

    /** Lays the list out and returns the row at position. */
    static View row(RecyclerView rv, int position) {
        // A fixed 1000×3000 size leaves room for all rows to be laid out, so a view holder exists
        // at the position; without layout the lookup returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 3000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static ListSongActivity openList(Intent intent, final int count) {
        final ListSongActivity list = Robolectric.buildActivity(ListSongActivity.class, intent).setup().get();
        // Songs load after setup, so the test waits on the count; the assert then reports the
        // actual count if it never arrived.
        TestServer.waitFor(() -> list.songs.size() == count);
        assertEquals(count, list.songs.size());
        return list;
    }

    @Test
    public void myMusicListsSongsAndAlbumsAndAnAlbumOpensAndShufflesItsSongs() {
        final MyMusicActivity a = Robolectric.buildActivity(MyMusicActivity.class).setup().get();
        TestServer.waitFor(() -> a.tracksFragment != null && a.tracksFragment.adapter.getItemCount() == 3
                && a.artistsFragment != null && a.artistsFragment.adapter.getItemCount() == 2);
        assertEquals(3, a.tracksFragment.adapter.getItemCount());
        assertEquals(2, a.artistsFragment.adapter.getItemCount());

        // Tapping track row 1 queues all three tracks and stores 1, the tapped A2, as the current
        // item.
        row((RecyclerView) a.tracksFragment.getView().findViewById(R.id.my_recycler_view), 1).performClick();
        assertEquals(3, PlaybackNotifier.playlist.size());
        assertEquals(1, SettingsStore.getCurrentSongItem(app));
        assertEquals("/m/a2.mp3", PlaybackNotifier.playlist.get(1).getStreamUrl());

        row((RecyclerView) a.artistsFragment.getView().findViewById(R.id.my_recycler_view), 0).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        // The Blue album row opens ListSongActivity with TYPE 0 and ALBUM_ID 7.
        assertEquals(0, intent.getIntExtra("TYPE", -1));
        assertEquals(7L, intent.getLongExtra("ALBUM_ID", 0));
        DatabaseHelper.getInstance(app).addRecent(PlaybackNotifier.playlist.get(1)); // played, as the service records it
        // Two songs are expected, only Blue's, filtered by album id 7 through FakeMedia's args
        // check.
        ListSongActivity list = openList(intent, 2);
        assertEquals("Blue", ((TextView) list.findViewById(R.id.myTextViewAlbumTitle)).getText().toString());
        assertFalse(list.songs.get(1).isSelected()); // only played, no favourite heart

        PlaybackNotifier.playlist.clear();
        list.findViewById(R.id.shuffAll).performClick();
        assertEquals(2, PlaybackNotifier.playlist.size());
        // Shuffle queues both Blue songs, and the second carries 7, the album id, as its
        // timestamp.
        assertEquals(7L, PlaybackNotifier.playlist.get(1).getTimestamp());
    }

    @Test
    public void newPlaylistIsListedAndHoldsASongAddedFromTheSongMenu() {
        final PlaylistActivity p = Robolectric.buildActivity(PlaylistActivity.class).setup().get();
        // With no playlists stored, emptyLayout becomes visible once loading finishes.
        TestServer.waitFor(() -> p.emptyLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, p.emptyLayout.getVisibility());

        p.fab.performClick();
        ((EditText) p.dialog.findViewById(R.id.myEditTextPlaylistName)).setText("Road");
        p.dialog.findViewById(R.id.myButtonPlaylistOk).performClick();
        TestServer.waitFor(() -> p.playlistItems.size() == 1);
        assertEquals("Road", p.playlistItems.get(0).name);
        assertEquals(View.GONE, p.emptyLayout.getVisibility());

        // Index 2 of loadSongs is B1; menu item 0 adds it to Road, as the list opened below shows.
        p.showContextMenu(AlbumArtLoader.loadSongs(app).get(2));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

        row(p.playlistRecyclerView, 0).performClick();
        Intent intent = shadowOf(p).getNextStartedActivity();
        // TYPE 2 opens ListSongActivity on a playlist, titled "Playlist: Road".
        assertEquals(2, intent.getIntExtra("TYPE", -1));
        ListSongActivity list = openList(intent, 1);
        assertEquals("B1", list.songs.get(0).getTitle());
        assertEquals("Playlist: Road", ((TextView) list.findViewById(R.id.myTextViewAlbumTitle)).getText().toString());
    }

    static FavouriteActivity openFavourites(boolean favourites) {
        // TYPE is a boolean here: true lists favourites, false recently played.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FavouriteActivity.class).putExtra("TYPE", favourites);
        return Robolectric.buildActivity(FavouriteActivity.class, intent).setup().get();
    }

    static void swipe(FavouriteActivity f, int position) {
        // Calls onSwiped directly with a left swipe instead of a touch gesture, so the callback's
        // store rules run without animation.
        RecyclerView.ViewHolder holder = f.recyclerView.getChildViewHolder(row(f.recyclerView, position));
        new FavouriteSwipeCallback(f, 0, ItemTouchHelper.LEFT).onSwiped(holder, ItemTouchHelper.LEFT);
    }

    @Test
    public void favouritesAndRecentlyPlayedListSongsAndSwipesFollowTheStoreRules() {
        DatabaseHelper db = DatabaseHelper.getInstance(app);
        List<Song> local = AlbumArtLoader.loadSongs(app);
        // Marking every local song selected and updating it stores all three as favourites.
        for (Song s : local) {
            s.setSelected(true);
            db.update(s);
        }
        // A2 is also recorded through ImageCache.addSong; the second swipe below shows such a song
        // keeps its songs row when unfavourited, while A1's row is deleted.
        ImageCache.getInstance(app).addSong(1, local.get(1));

        FavouriteActivity f = openFavourites(true);
        assertEquals(3, f.adapter.getItemCount());
        assertEquals("3 songs", ((TextView) f.findViewById(R.id.myTextViewCount)).getText().toString());
        row(f.recyclerView, 2).performClick();
        assertEquals(3, PlaybackNotifier.playlist.size());
        // Tapping row 2 queues all three favourites and stores 2 as the current item.
        assertEquals(2, SettingsStore.getCurrentSongItem(app));

        // Position 0 is the top row: A1 first, then A2 once A1 is gone.
        swipe(f, 0);
        assertNull(db.findFavorite("/m/a1.mp3"));
        assertEquals(2, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "songs"));
        swipe(f, 0);
        assertEquals(2, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "songs"));
        assertNull(db.findFavorite("/m/a2.mp3"));

        // With the limit at 2 the screen shows two recent songs, newest first, so B1, added last,
        // leads.
        SettingsStore.setQuantityRecently(app, 2);
        for (Song s : AlbumArtLoader.loadSongs(app)) db.addRecent(s);
        FavouriteActivity r = openFavourites(false);
        assertEquals(2, r.adapter.getItemCount());
        assertEquals("B1", r.adapter.getItems().get(0).getTitle());
        // B1 still shows the favourite heart because it is still a favourite.
        assertTrue(r.adapter.getItems().get(0).isSelected());
        // Swiping in recently played removes B1 from recents only: it stays a favourite, and two
        // recents remain with A2 first.
        swipe(r, 0);
        assertEquals("B1", db.findFavorite("/m/b1.mp3").getTitle());
        List<Song> recent = db.getRecentSongs(5);
        assertEquals(2, recent.size());
        assertEquals("A2", recent.get(0).getTitle());

        // f is the favourites screen from earlier; swiping its last row, B1, empties it and shows
        // the empty text.
        swipe(f, 0);
        assertEquals(0, f.adapter.getItemCount());
        assertEquals(View.VISIBLE, f.findViewById(R.id.myTextViewEmpty).getVisibility());
    }
}
