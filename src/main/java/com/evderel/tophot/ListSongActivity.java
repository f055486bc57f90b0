/*
 * Shows the songs of one album or playlist under a collapsing header, and can hand all of them to
 * the player. onCreate gets the shared DatabaseHelper and ImageCache and reads THUMB, ALBUM_ID,
 * TYPE, ALBUM, ARTIST and TRACK from the Intent extras. initViews then sets up the grid list and
 * the header and starts SongLoadTask. A TYPE of 2 takes the header image from the thumbnail URL,
 * and any other TYPE uses local album art found by albumId. playAll replaces the shared
 * PlaybackNotifier playlist with the loaded songs and then refreshes the player controls.
 */
package com.evderel.tophot;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lifecycle.tracker.ActivityTracker;
import com.evderel.tophot.adapter.SearchAdapter;
import com.evderel.tophot.componentui.GridSpacingDecoration;
import com.evderel.tophot.componentui.LoadingLayout;
import com.evderel.tophot.database.DatabaseHelper;
import com.evderel.tophot.data.ImageCache;
import com.evderel.tophot.model.Song;
import com.evderel.tophot.service.AlbumArtLoader;
import com.evderel.tophot.support.AppUtils;
import com.evderel.tophot.support.PlaybackNotifier;
import com.evderel.tophot.support.SettingsStore;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.picasso.Picasso;
import cynelin.ads.util.RandomUtils;

import java.util.ArrayList;
import java.util.List;

public class ListSongActivity extends MusicPlayerActivity {

    public SearchAdapter songListAdapter;
    RecyclerView songList;
    DatabaseHelper dbHelper;
    ImageCache imageCache;
    /**
     * The list given to songListAdapter and read by playAll; initViews replaces it with a fresh
     * empty list.
     */
    List<Song> songs;
    FloatingActionButton fab;
    String albumName;
    long albumId;
    /**
     * Value of the TYPE extra. A value of 2 selects the thumbnail-URL header and the Playlist:
     * title prefix, and every other value selects the local album-art path.
     */
    int type;
    private LoadingLayout loadingLayout;
    private Bitmap albumArt;
    private int trackCount;
    private LinearLayoutManager layoutManager;
    /**
     * Holds the most recent SongLoadTask started by loadSongs.
     */
    private AsyncTask<Void, Void, List<Song>> loadTask;
    private TextView descView;
    private TextView titleView;
    private RoundedImageView coverImage;
    private ImageView headerImage;
    private String thumbUrl;
    private TextView shuffleAllButton;
    String artist;


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTracker.onCreate(this);
        setContentView(R.layout.activity_detail1);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        initToolbar();
        // The extras must be read before initViews, because initViews uses type, albumId,
        // thumbUrl, albumName, artist and trackCount.
        final Bundle bundle = getIntent().getExtras();
        this.dbHelper = DatabaseHelper.getInstance(this);
        this.imageCache = ImageCache.getInstance(this);
        if (bundle != null) {
            this.thumbUrl = bundle.getString("THUMB");
            this.albumId = bundle.getLong("ALBUM_ID");
            this.type = bundle.getInt("TYPE");
            this.albumName = bundle.getString("ALBUM");
            this.artist = bundle.getString("ARTIST");
            this.trackCount = bundle.getInt("TRACK");
        } else finish();
        initViews();
        this.fab = (FloatingActionButton) findViewById(R.id.fab);
        // The button starts hidden but keeps SongListRefreshListener attached.
        this.fab.setVisibility(View.GONE);
        this.fab.setOnClickListener(new SongListRefreshListener(this));
        // shuffleAllButton is assigned inside initViews, so this line depends on initViews having
        // run above.
        this.shuffleAllButton.setOnClickListener(new SongListReloadListener(this));
    }

    /**
     * Hands the loaded songs to the shared PlaybackNotifier playlist, clears the seek position, track
     * duration and buffered percentage, then broadcasts. It does nothing while the list is null or empty.
     */
    final void playAll() {
        if (songs != null && songs.size() > 0) {
            // a single song starts at 0, otherwise a random start position is picked
            int startPos = songs.size() == 1 ? 0 : RandomUtils.randomInt(0, songs.size());
            // The start index and the playing flag are written before sendActionBroadcast, so they
            // are already in SettingsStore when the broadcast goes out.
            SettingsStore.setCurrentSongItem(context, startPos);
            SettingsStore.setPlaying(context, true);
            PlaybackNotifier.seekPosition = 0;
            PlaybackNotifier.trackDuration = 0;
            PlaybackNotifier.bufferPercent = 0;
            // This local copy shadows the field and is taken before playlist.clear, so addAll
            // still receives every song even if the field and the shared playlist were one list.
            final ArrayList<Song> songs = new ArrayList<>();
            songs.addAll(this.songs);
            PlaybackNotifier.playlist.clear();
            PlaybackNotifier.playlist.addAll(songs);
            PlaybackNotifier.sendActionBroadcast(context);
            // After the broadcast, showPlayerPanel runs refreshControls and updatePlayerControls
            // runs refreshPlayerState.
            showPlayerPanel();
            updatePlayerControls();
        }
    }

    @Override protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ActivityTracker.onPostCreate(this);
    }

    private void initToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        final CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitle(" ");
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        appBarLayout.setExpanded(true);
        // A single-space title stops the collapsing toolbar from drawing its own title;
        // SongTitleListener gets this activity and that layout for each app-bar offset change.
        appBarLayout.addOnOffsetChangedListener(new SongTitleListener(this, collapsingToolbarLayout));
    }

    @Override
    protected void initViews() {
        super.initViews();
        this.titleView = (TextView) findViewById(R.id.myTextViewAlbumTitle);
        this.descView = (TextView) findViewById(R.id.myTextViewAlbumDes);
        this.coverImage = (RoundedImageView) findViewById(R.id.myImageViewIcon);
        this.shuffleAllButton = (TextView) findViewById(R.id.shuffAll);
        // Each run of initViews creates a new empty list, which is handed to SearchAdapter
        // together with SongListUpdateListener and SongItemListener built on this activity.
        songs = new ArrayList<>();
        songListAdapter = new SearchAdapter(this, songs,
                new SongListUpdateListener(this), new SongItemListener(this));
        songList = (RecyclerView) findViewById(R.id.my_recycler_view);
        songList.setHasFixedSize(true);
        // The column count uses integer division, e.g. 700 / 320 = 2. A screenWidthDp below 320
        // gives 0 columns, which GridLayoutManager does not accept.
        layoutManager = new GridLayoutManager(this, screenWidthDp / 320);
        songList.setLayoutManager(layoutManager);
        songList.addItemDecoration(new GridSpacingDecoration(1, AppUtils.dpToPx(this, 1), true));
        songList.setItemAnimator(new DefaultItemAnimator());
        songList.setAdapter(songListAdapter);
        headerImage = (ImageView) findViewById(R.id.thumb);
        // Thumbnail path: Picasso loads a non-empty thumbUrl at 200 by 200 pixels into the header
        // and the cover, showing ic_holoder_loading while loading and on error. A null or empty
        // URL sets that drawable at once.
        if (type == 2) {
            if (thumbUrl != null && !thumbUrl.equals("")) {
                Picasso.with(this)
                        .load(thumbUrl)
                        .error(R.drawable.ic_holoder_loading)
                        .placeholder(R.drawable.ic_holoder_loading)
                        .resize(200, 200)
                        .into(headerImage);
                Picasso.with(this)
                        .load(thumbUrl)
                        .error(R.drawable.ic_holoder_loading)
                        .placeholder(R.drawable.ic_holoder_loading)
                        .resize(200, 200)
                        .into(coverImage);
            } else {
                headerImage.setImageResource(R.drawable.ic_holoder_loading);
                coverImage.setImageResource(R.drawable.ic_holoder_loading);
            }
        } else {
            // Local path: art is looked up by albumId. The header always gets nav_header_bg, and
            // the cover falls back to ic_default_albulm when no bitmap is returned.
            this.albumArt = AlbumArtLoader.getAlbumArt(context, albumId);
            this.headerImage.setImageResource(R.drawable.nav_header_bg);
            if (albumArt != null)
                this.coverImage.setImageBitmap(albumArt);
            else
                this.coverImage.setImageResource(R.drawable.ic_default_albulm);
        }
        if (type == 2) {
            this.titleView.setText("Playlist: " + albumName);
        } else {
            this.titleView.setText(albumName);
        }
        // Without an artist the subtitle shows the track count, so a TRACK extra of 12 gives 12
        // Tracks; with no extras at all, trackCount is 0.
        if (artist != null && !artist.equals("")) {
            this.descView.setText(artist);
        } else {
            this.descView.setText(trackCount + " Tracks");
        }
        loadingLayout = (LoadingLayout) findViewById(R.id.myLoadingLayout);

        // loadingLayout is looked up just above because hideLoading dereferences it.
        hideLoading();
        loadSongs();
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_search:
                openSearch();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    private void openSearch() {
        startActivity(new Intent(ListSongActivity.this, SearchActivity.class));
    }

    /**
     * playAll calls showPlayerPanel and updatePlayerControls after its broadcast; refreshState
     * maps to the same refreshPlayerState as updatePlayerControls.
     */
    void showPlayerPanel() {
        refreshControls();
    }

    void updatePlayerControls() {
        refreshPlayerState();
    }

    void refreshState() {
        refreshPlayerState();
    }

    void updateList() {
        songListAdapter.notifyDataSetChanged();
    }

    void onSongSelected(Song song) {
        showSongDialog(song);
    }

    /**
     * Each call builds a new SongLoadTask because an AsyncTask can be executed only once; loadTask
     * keeps a reference to the latest one.
     */
    public void loadSongs() {
        loadTask = new SongLoadTask(this);
        loadTask.execute();
    }

    protected void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
    }

    @Override protected void onPause() {
        super.onPause();

    }

    @Override protected void onResume() {

        super.onResume();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        ActivityTracker.onDestroy(this);
    }

    /**
     * An open player panel is collapsed first. Otherwise adsManager.loadAdIfDue runs and the
     * activity closes through the normal back handling.
     */
    @Override public void onBackPressed() {
        if (this.slidingPanel != null
                && (this.slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED
                || this.slidingPanel.getPanelState() ==
                SlidingUpPanelLayout.PanelState.ANCHORED)) {
            this.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
        else {
            adsManager.loadAdIfDue();
            super.onBackPressed();
        }
    }

    /**
     * Along with the superclass work, the song grid is redrawn so that its rows reflect the
     * change.
     */
    @Override protected void notifyAdapterChanged() {
        super.notifyAdapterChanged();
        songListAdapter.notifyDataSetChanged();
    }
}
