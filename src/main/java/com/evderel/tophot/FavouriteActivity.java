/*
 * Lists favourite or recently played songs using MusicPlayerActivity's player controls. The songs
 * come from DatabaseHelper into one shared list that FavouriteSongAdapter displays. The change and
 * select listeners and FavouriteSwipeCallback update that list, and the empty and count views
 * track the adapter's item count. A tap copies the list into PlaybackNotifier.playlist and starts
 * playback. ActivityTracker is told of create, post-create and destroy.
 */
package com.evderel.tophot;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.evderel.tophot.adapter.FavouriteSongAdapter;
import com.evderel.tophot.data.ImageCache;
import com.evderel.tophot.database.DatabaseHelper;
import com.evderel.tophot.model.Song;
import com.evderel.tophot.support.PlaybackNotifier;
import com.evderel.tophot.support.SettingsStore;
import com.lifecycle.tracker.ActivityTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * Favourite songs ("TYPE" true) or recently played ones (false). A tap plays the list from that
 * song, a swipe to the left removes it (FavouriteSwipeCallback).
 */
public class FavouriteActivity extends MusicPlayerActivity {
    RecyclerView recyclerView;
    FavouriteSongAdapter adapter;
    /**
     * From the "TYPE" extra; the default is true, the favourites list.
     */
    boolean favouriteMode;
    DatabaseHelper songStore;
    ImageCache playlistSongStore;
    /**
     * The same instance is handed to the adapter, so filling it and notifying the adapter updates
     * the screen; final keeps that link intact.
     */
    final List<Song> songs = new ArrayList<>();
    private TextView emptyView;
    private TextView countView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTracker.onCreate(this);
        setContentView(R.layout.activity_favourite);
        favouriteMode = getIntent().getBooleanExtra("TYPE", true);
        songStore = DatabaseHelper.getInstance(this);
        playlistSongStore = ImageCache.getInstance(this);
        initViews();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ActivityTracker.onPostCreate(this);
    }

    /** Builds the bar, the list with its swipe handler, and loads the songs. */
    @Override
    protected void initViews() {
        // The base class sets up its player controls first.
        super.initViews();
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(favouriteMode ? R.string.favourites : R.string.recently_played);
        emptyView = (TextView) findViewById(R.id.myTextViewEmpty);
        countView = (TextView) findViewById(R.id.myTextViewCount);
        recyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FavouriteSongAdapter(this, songs, new FavouriteListChangeListener(this), new FavouriteSelectListener(this));
        recyclerView.setAdapter(adapter);
        // Drag flags 0 disable dragging, and only a left swipe is handled.
        new ItemTouchHelper(new FavouriteSwipeCallback(this, 0, ItemTouchHelper.LEFT)).attachToRecyclerView(recyclerView);
        // The recent list is limited to the count stored in SettingsStore.
        songs.addAll(favouriteMode ? songStore.getFavorites() : songStore.getRecentSongs(SettingsStore.getQuantityRecently(this)));
        adapter.notifyDataSetChanged();
        refreshEmptyState();
        refreshCounts();
    }

    /** Shows the empty view while the list has no songs. */
    void refreshEmptyState() {
        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /** Shows how many songs are listed. */
    void refreshCounts() {
        countView.setText(getString(R.string.song_count, adapter.getItemCount()));
    }

    /** Makes the listed songs the play queue and plays the given one. */
    void playSong(Song song) {
        // The queue is replaced by a copy of the current list, so later removals here do not
        // change the queue.
        PlaybackNotifier.playlist.clear();
        PlaybackNotifier.playlist.addAll(songs);
        // The index is stored before startPlayback so that playback starts at this song.
        SettingsStore.setCurrentSongItem(this, songs.indexOf(song));
        notifyAdapterChanged();
        startPlayback();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityTracker.onDestroy(this);
    }
}
