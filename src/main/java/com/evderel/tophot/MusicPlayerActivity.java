/*
 * Runs the music player screen: a sliding-up panel that holds a mini player, a seek bar, transport
 * buttons and a two-page ViewPager, with the current song's details on the first page and a
 * playlist grid on the second. Playback state lives outside the activity, in the static fields of
 * PlaybackNotifier (playlist, seekPosition, trackDuration, bufferPercent) and in SettingsStore
 * (current index, playing, shuffle, repeat). Commands reach MediaPlayService either by starting it
 * with serviceIntent or by broadcasts sent through PlaybackNotifier. The service answers through
 * three receivers that are registered in onCreate and unregistered in onDestroy, and the UI is
 * then redrawn from the shared state by refreshPlayerState. onResume reads view fields, so
 * initViews must already have bound them by then.
 */
package com.evderel.tophot;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.support.design.widget.Snackbar;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evderel.tophot.adapter.DialogAdapter;
import com.evderel.tophot.adapter.PlaylistAdapter;
import com.evderel.tophot.data.ImageCache;
import com.evderel.tophot.componentui.GridSpacingDecoration;
import com.evderel.tophot.componentui.MusicPlayer;
import com.evderel.tophot.componentui.PlayPauseView;
import com.evderel.tophot.componentui.RepeatButton;
import com.evderel.tophot.config.AppConfig;
import com.evderel.tophot.dialog.SongOptionsDialog;
import com.evderel.tophot.model.Song;
import com.evderel.tophot.service.AlbumArtLoader;
import com.evderel.tophot.service.MediaPlayService;
import com.evderel.tophot.support.AppUtils;
import com.evderel.tophot.support.PlaybackNotifier;
import com.evderel.tophot.support.SettingsStore;
import com.evderel.tophot.support.ToastHelper;
import com.makeramen.roundedimageview.RoundedImageView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.Holder;
import com.orhanobut.dialogplus.ListHolder;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.picasso.Picasso;

import io.gresse.hugo.vumeterlibrary.VuMeterView;

import java.io.File;

import cynelin.ads.activity.AdManager;

public class MusicPlayerActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Static, so every instance shares it. It holds the screen width in dp, never below 360, and
     * the playlist page divides it by 320 to get its column count.
     */
    public static int screenWidthDp = 360;
    /**
     * Custom component repeat Button.
     */
    RepeatButton repeatButton;
    ProgressDialog progressDialog;
    /**
     * Music player controller button.
     */
    ImageButton favouriteButton, shuffleButton;
    /**
     * Music player 'TextView' Text.
     */
    private TextView maxTimeText, curTimeText;
    TextView songTitleText;
    private TextView songDescText, playCountText, likesCountText;

    /**
     * Music List RecyclerView , Gridlayout.
     */
    RecyclerView recyclerView;

    Intent serviceIntent;

    private ImageView thumbImage;
    int collapseCount = 0;
    /**
     * Music Play Status Bar.
     */
    ProgressBar loadingProgress;
    AdManager adsManager;
    /**
     * Paired with notifyRunnable to debounce UI refreshes in scheduleUiUpdate.
     */
    Handler handler = new Handler();
    Runnable notifyRunnable = new SelfRemovingRunnable(this);
    /**
     * Paired with hideLoadingRunnable in showLoadingIndicator.
     */
    Handler uiHandler = new Handler();
    Handler progressHandler = new Handler();
    Runnable loadRunnable = new PlayerLoadRunnable(this);
    TextView titleText, descriptionText;
    RoundedImageView iconImage;
    /**
     * Music SeekBar.
     */
    private SeekBar seekBar;
    /**
     * Mini music player view.
     */
    public MusicPlayer musicPlayer;
    /**
     * sliding up panelLayout.
     */
    public SlidingUpPanelLayout slidingPanel;
    /**
     * Context.
     */
    public Context context;
    ViewPager viewPager;

    PlayerPagerAdapter pagerAdapter;
    private ImageButton moreButton;

    private RelativeLayout playerContainer;

    VuMeterView vuMeter;
    /**
     * Play list adapter.
     */
    public PlaylistAdapter songAdapter;

    private View footerView;
    /**
     * {@link PlayPauseView}.
     */
    PlayPauseView playPauseView;

    protected ImageCache settings;

    DialogPlus bottomDialog;

    private SongOptionsDialog contextMenu;

    private LinearLayout soundCloudLayout;
    private DialogAdapter dialogAdapter;

    private Holder dialogFactory;
    public boolean initialized;
    private DownloadManager downloadManager;

    /**
     * Posted 500 ms after the most recent showLoadingIndicator call.
     */
    Runnable hideLoadingRunnable = new HideLoadingRunnable(this);
    /**
     * Registered for the service's BROADCAST_ACTION intents in onCreate.
     */
    private BroadcastReceiver playbackReceiver = new PlaybackActionReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // Shared by SetRingtoneTask, which shows it before the background work and dismisses it
        // afterwards.
        progressDialog = new ProgressDialog(this, 3);
        progressDialog.setMessage("Please wait...");
        progressDialog.setTitle(null);
        // The floor keeps screenWidthDp / 320 at 1 or more. Without it, a 300 dp screen would ask
        // the grid for 0 columns.
        screenWidthDp = (int) AppUtils.convertPixelsToDp(AppUtils.getScreenWidth(this), this);
        if (screenWidthDp < 360) {
            screenWidthDp = 360;
        }
        context = this;

        // Each registration here is matched by an unregisterReceiver in onDestroy. The pairs must
        // stay matched, because unregisterReceiver throws IllegalArgumentException for a receiver
        // that was never registered.
        registerReceiver(updateUiReceiver, new IntentFilter("com.evderel.tophot.service.UPDATE_UI"));
        registerReceiver(playbackReceiver, new IntentFilter("com.evderel.tophot.service.BROADCAST_ACTION"));
        registerReceiver(bufferReceiver, new IntentFilter("com.evderel.tophot.service.BROADCAST_BUFFER"));

        initDialogFactory();
        createServiceIntent();
        settings = ImageCache.getInstance(this);
        this.getIntent();
        initialized = false;
        // showLoadingIndicator calls loadAdIfDue on this manager each time a track changes.
        adsManager = new AdManager(this, getString(R.string.facebook_interstitial_id));
    }

    private void initDialogFactory() {

        // Every dialog built by showSongDialog reuses this one list content holder.
        dialogFactory = new ListHolder();
    }

    /**
     * Builds and shows the bottom dialog for one song. alreadyQueued records whether the song is in
     * the playlist when the dialog opens, and the click listener keeps that value.
     */
    public void showSongDialog(final Song singleSong) {
        dialogAdapter = new DialogAdapter(context, singleSong);
        final boolean alreadyQueued = PlaybackNotifier.isInPlaylist(singleSong);
        this.bottomDialog = DialogPlus.newDialog(this).setContentHolder(dialogFactory).setHeader(R.layout.header_bottom_dlg).setCancelable(true).setGravity(Gravity.BOTTOM).setAdapter(dialogAdapter).setContentBackgroundResource(R.color.dialog_bg).setOnItemClickListener(new MenuItemClickListener(this, singleSong, alreadyQueued)).setExpanded(false).setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT).setOverlayBackgroundResource(R.color.optical_dark).setOnDismissListener(new SongDialogDismissListener(this)).create();
        // The header views are looked up after create(), because they live in the dialog's header
        // layout and not in the activity's.
        titleText = (TextView) this.bottomDialog.findViewById(R.id.title);
        descriptionText = (TextView) this.bottomDialog.findViewById(R.id.description);
        iconImage = (RoundedImageView) this.bottomDialog.findViewById(R.id.myImageViewIcon);
        titleText.setText(singleSong.getTitle());
        titleText.setSelected(true);
        descriptionText.setText(singleSong.getArtist());
        // A null or empty thumbnail goes straight to the default drawable. Otherwise Picasso shows
        // that drawable while loading and again if the load fails.
        if (singleSong.getThumbnail() != null && !singleSong.getThumbnail().equals("")) {
            Picasso.with(context).load(singleSong.getThumbnail()).placeholder(R.drawable.ic_default_song).error(R.drawable.ic_default_song).into(iconImage);
        } else {
            iconImage.setImageResource(R.drawable.ic_default_song);
        }
        this.bottomDialog.show();
    }

    /**
     * Hands the song's stream URL to SetRingtoneTask, which does the work off the UI thread.
     */
    final void setRingtone(Song song) {
        new SetRingtoneTask(song.getStreamUrl()).execute();
    }

    /**
     * On an empty playlist the song becomes item 0 and playback starts at once. The index is
     * stored before startPlayback because startPlayback reads it. On a non-empty playlist the song
     * is only appended, and only when contains() (equals) finds no match, so duplicates are
     * ignored.
     */
    final void addToQueue(Song song) {
        if (PlaybackNotifier.playlist.size() == 0) {
            PlaybackNotifier.playlist.add(song);
            songAdapter.notifyDataSetChanged();
            SettingsStore.setCurrentSongItem(context, 0);
            startPlayback();
            scheduleUiUpdate();
        } else {
            if (!PlaybackNotifier.playlist.contains(song)) {
                PlaybackNotifier.playlist.add(song);
                songAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * contextMenu is created at the end of initViews, so this must not run before it.
     */
    final void showContextMenu(final Song song) {
        this.contextMenu.setSong(song);
        this.contextMenu.show();
    }

    /**
     * Binds the player views and listeners and restores the shuffle, repeat, seek and play state
     * from SettingsStore and PlaybackNotifier. The current layout must contain all of these ids.
     */
    protected void initViews() {
        footerView = findViewById(R.id.myViewFooter);
        loadingProgress = (ProgressBar) findViewById(R.id.myProgressBarLoading);
        loadingProgress.setVisibility(View.INVISIBLE);
        musicPlayer = (MusicPlayer) findViewById(R.id.myMusicPlayer);
        playerContainer = (RelativeLayout) findViewById(R.id.dragView);
        slidingPanel = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        slidingPanel.setDragView(musicPlayer);
        slidingPanel.addPanelSlideListener(new PlayerPanelListener(this));
        slidingPanel.setFadeOnClickListener(new PanelFadeClickListener(this));
        curTimeText = (TextView) findViewById(R.id.myTextViewCurTime);
        maxTimeText = (TextView) findViewById(R.id.myTextViewMaxTime);
        seekBar = (SeekBar) findViewById(R.id.mySeekBar);
        playPauseView = (PlayPauseView) findViewById(R.id.myTogglePlaying);
        shuffleButton = (ImageButton) findViewById(R.id.myToggleShuffle);
        shuffleButton.setOnClickListener(new ShuffleClickListener(this));
        this.repeatButton = (RepeatButton) findViewById(R.id.myRepeatButton);
        this.repeatButton.setOnRepeatButtonClickListener(new RepeatClickListener(this));
        // A white icon means shuffle is on and a grey icon means it is off.
        if (SettingsStore.isShuffle(this)) {
            shuffleButton.setBackgroundResource(R.drawable.ic_shuffle__white);
        } else {
            shuffleButton.setBackgroundResource(R.drawable.ic_shuffle_grey);
        }
        repeatButton.setRepeatMode(SettingsStore.getRepeatMode(this));
        // trackDuration is the track length in milliseconds. The seek bar is restored only
        // while playing and when that length is positive.
        if (SettingsStore.isPlaying(this) && PlaybackNotifier.trackDuration > 0) {
            seekBar.setProgress(PlaybackNotifier.seekPosition);
            seekBar.setMax(PlaybackNotifier.trackDuration);
        }
        seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this));
        playPauseView.setOnClickListener(new PlayPauseClickListener(this));
        // The button starts out matching the stored playing flag, not the service's live state.
        if (SettingsStore.isPlaying(this)) {
            playPauseView.showPlaying();
        } else {
            playPauseView.showPaused();
        }
        // Both buttons are handled by this activity's onClick.
        findViewById(R.id.myImageButtonPrev).setOnClickListener(this);
        findViewById(R.id.myImageButtonNext).setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.mySubViewPage);
        pagerAdapter = new PlayerPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // Page 0 holds the song details and page 1 holds the playlist.
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new PlayerPageChangeListener(this));
        bindPlayerListeners();
        this.contextMenu = new SongOptionsDialog(context);
    }

    /**
     * Connects the mini player's toggle, panel, function, and close callbacks to their listener
     * classes.
     */
    private void bindPlayerListeners() {
        musicPlayer.setOnToggleListener(new PlayerCheckChangeListener(this));
        musicPlayer.setPanelOnclickListener(new PlayerPanelClickListener(this));
        musicPlayer.setOnFunctionToggleListener(new PlayerFunctionCheckListener(this));
        musicPlayer.setOnClickListenerClose(new PlayerCloseClickListener(this));
    }

    /**
     * Has two fixed pages. Inflating a page assigns the activity's view fields, so those fields
     * stay null until the ViewPager creates that page. This is why updateCurrentSongUi,
     * refreshPlayerState and notifyAdapterChanged check for null first.
     */
    public class PlayerPagerAdapter extends PagerAdapter {

        private LayoutInflater layoutInflater = null;

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View pageView;
            layoutInflater = (LayoutInflater) MusicPlayerActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Page 0 binds the favourite, more, VU meter, title, description and thumbnail views,
            // then fills them with the current song.
            if (position == 0) {
                pageView = layoutInflater.inflate(R.layout.viewpage_first, container, false);
                MusicPlayerActivity.this.playCountText = (TextView) pageView.findViewById(R.id.myTextViewPlayCount);
                MusicPlayerActivity.this.likesCountText = (TextView) pageView.findViewById(R.id.myTextViewLikesCount);
                MusicPlayerActivity.this.soundCloudLayout = (LinearLayout) pageView.findViewById(R.id.myLayoutSongSoundCloud);
                MusicPlayerActivity.this.soundCloudLayout.setVisibility(View.GONE);
                MusicPlayerActivity.this.favouriteButton = (ImageButton) pageView.findViewById(R.id.myImageViewFavourite);
                MusicPlayerActivity.this.favouriteButton.setOnClickListener(new FavouriteClickListener(MusicPlayerActivity.this));
                MusicPlayerActivity.this.moreButton = (ImageButton) pageView.findViewById(R.id.myImageButtonMore);
                MusicPlayerActivity.this.moreButton.setOnClickListener(new MoreClickListener(MusicPlayerActivity.this));


                MusicPlayerActivity.this.vuMeter = (VuMeterView) pageView.findViewById(R.id.vumeter);
                // The meter starts stopped, and refreshPlayerState starts it only while playing.
                MusicPlayerActivity.this.vuMeter.stop();
                MusicPlayerActivity.this.songTitleText = (TextView) pageView.findViewById(R.id.myTextViewSongTile);
                MusicPlayerActivity.this.songDescText = (TextView) pageView.findViewById(R.id.myTextViewSongDes);
                MusicPlayerActivity.this.songTitleText.setSelected(true);
                MusicPlayerActivity.this.thumbImage = (ImageView) pageView.findViewById(R.id.myImageViewThumb);
                updateCurrentSongUi();
            } else {
                pageView = layoutInflater.inflate(R.layout.viewpage_second, container, false);
                MusicPlayerActivity.this.recyclerView = (RecyclerView) pageView.findViewById(R.id.my_recycler_view);
                // The adapter wraps PlaybackNotifier.playlist itself, so adding to that list and
                // calling notifyDataSetChanged is enough to show the new rows.
                MusicPlayerActivity.this.songAdapter = new PlaylistAdapter(MusicPlayerActivity.this, PlaybackNotifier.playlist, new PlaylistClickListener(MusicPlayerActivity.this), new PlaylistOptionListener(MusicPlayerActivity.this));
                recyclerView.setHasFixedSize(true);
                // Span count is screenWidthDp / 320, e.g. 720 dp gives 2 columns and 360 dp gives
                // 1.
                recyclerView.setLayoutManager(new GridLayoutManager(MusicPlayerActivity.this.context, MusicPlayerActivity.screenWidthDp / 320));
                recyclerView.addItemDecoration(new GridSpacingDecoration(1, AppUtils.dpToPx(MusicPlayerActivity.this.context, 0), true));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(MusicPlayerActivity.this.songAdapter);
            }
            container.addView(pageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return pageView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its own view, because instantiateItem returns the inflated view.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast requires both page layouts to have a RelativeLayout root, or removal throws
            // ClassCastException.
            container.removeView((RelativeLayout) object);
        }

    }

    /**
     * Does nothing until page 0 exists. For an index inside the playlist, downloadable songs get
     * album art looked up by timestamp and the count layout is hidden. Other songs load their
     * thumbnail URL and show the count layout. For a negative or out-of-range index, the heart
     * shows as an outline, the layout is hidden and the texts are left as they were.
     */
    private void updateCurrentSongUi() {
        if (this.soundCloudLayout != null) {
            if ((PlaybackNotifier.playlist != null) && (SettingsStore.getCurrentSongItem(context) >= 0) && (PlaybackNotifier.playlist.size() > SettingsStore.getCurrentSongItem(context))) {
                Song song = PlaybackNotifier.playlist.get(SettingsStore.getCurrentSongItem(context));
                if (song.isDownloadable()) {
                    Bitmap albumArt = AlbumArtLoader.getAlbumArt(this.context, song.getTimestamp());
                    if (albumArt != null) {
                        this.thumbImage.setImageBitmap(albumArt);
                    } else {
                        this.thumbImage.setImageResource(R.drawable.ic_default_song);
                    }
                    this.soundCloudLayout.setVisibility(View.GONE);
                } else {
                    if (song.getThumbnail() != null && !song.getThumbnail().equals("")) {
                        Picasso.with(context).load(song.getThumbnail()).placeholder(R.drawable.ic_default_song).error(R.drawable.ic_default_song).into(this.thumbImage);
                    } else {
                        thumbImage.setImageResource(R.drawable.ic_default_song);
                    }
                    this.soundCloudLayout.setVisibility(View.VISIBLE);
                    this.playCountText.setText(AppUtils.formatCount(song.getLikesCount()));
                    this.likesCountText.setText(AppUtils.formatCount(song.getDownloadState()));
                }
                this.favouriteButton.setVisibility(View.VISIBLE);
                // A filled heart marks a song whose isSelected() is true.
                if (PlaybackNotifier.playlist.get(SettingsStore.getCurrentSongItem(context)).isSelected()) {
                    this.favouriteButton.setImageResource(R.drawable.ic_heart);
                } else {
                    this.favouriteButton.setImageResource(R.drawable.ic_heart_outline);
                }
                this.songTitleText.setText(song.getTitle());
                this.songDescText.setText(song.getArtist());
            } else {
                this.favouriteButton.setImageResource(R.drawable.ic_heart_outline);
                this.favouriteButton.setVisibility(View.VISIBLE);
                this.soundCloudLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A paused player is started first, and then the seek is broadcast. startPlayback resets
     * seekPosition to 0, and the broadcast that follows carries the target position.
     */
    void seekTo(int position) {
        if (!playPauseView.isPlaying()) {
            startPlayback();
        }
        PlaybackNotifier.sendSeekBroadcast(this, position);
    }

    /**
     * Each call restarts the 500 ms timer. With calls at 0 and 300 ms, the spinner hides at 800
     * ms.
     */
    public void showLoadingIndicator() {
        loadingProgress.setVisibility(View.VISIBLE);
        uiHandler.removeCallbacks(hideLoadingRunnable);
        uiHandler.postDelayed(hideLoadingRunnable, 500);
        adsManager.loadAdIfDue();
    }

    /**
     * Clears the shared position, duration and buffer so values from the previous track never
     * reach the seek bar. A negative index hides the player instead of playing.
     */
    public void startPlayback() {
        int itemIndex = SettingsStore.getCurrentSongItem(this);
        PlaybackNotifier.seekPosition = (0);
        PlaybackNotifier.trackDuration = 0;
        PlaybackNotifier.bufferPercent = 0;
        if (itemIndex >= 0) {
            if (PlaybackNotifier.playlist != null && itemIndex >= 0 && PlaybackNotifier.playlist.size() > itemIndex) {
                musicPlayer.setSong(PlaybackNotifier.playlist.get(itemIndex));
            }
            if (playerContainer.getVisibility() != View.VISIBLE) {
                playerContainer.setVisibility(View.VISIBLE);
                footerView.setVisibility(View.VISIBLE);
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
            // A service that is not running is started with NEW=true. A running one gets a play
            // broadcast.
            if (!AppUtils.isServiceRunning(this, MediaPlayService.class.getName())) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("NEW", true);
                serviceIntent.putExtras(bundle);
                startService(serviceIntent);
            } else {
                PlaybackNotifier.sendPlayBroadcast(this);
            }
            this.refreshPlayerState();
        } else {
            if (playerContainer.getVisibility() == View.VISIBLE) {
                playerContainer.setVisibility(View.GONE);
                footerView.setVisibility(View.VISIBLE);
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
            }
        }
    }

    /**
     * The intent is reused: startPlayback and restorePlayerState each overwrite its NEW extra
     * before starting the service.
     */
    private void createServiceIntent() {
        try {
            serviceIntent = new Intent(this, MediaPlayService.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshControls() {
        showPlayerIfSongSelected();
    }

    void onPanelExpanded() {
        updateCurrentSongUi();
    }

    /**
     * Only shows the player. A negative index leaves the views unchanged here, whereas
     * refreshPlayerState would hide them.
     */
    private void showPlayerIfSongSelected() {
        if (SettingsStore.getCurrentSongItem(this) >= 0) {
            if (playerContainer.getVisibility() != View.VISIBLE) {
                playerContainer.setVisibility(View.VISIBLE);
                footerView.setVisibility(View.VISIBLE);
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
            refreshPlayerState();
        }
    }

    /**
     * With a valid index, syncs the mini player, seek bar, time labels, play/pause button and VU
     * meter from the shared state. Otherwise it hides the player and stops the meter. Either way
     * it ends by refreshing the details page.
     */
    public void refreshPlayerState() {
        if (SettingsStore.getCurrentSongItem(this) >= 0 && PlaybackNotifier.playlist != null && PlaybackNotifier.playlist.size() > SettingsStore
                .getCurrentSongItem(this)) {
            musicPlayer.refresh();
            musicPlayer.setPlay(SettingsStore.isPlaying(this));
            seekBar.setProgress(PlaybackNotifier.seekPosition);
            seekBar.setMax(PlaybackNotifier.trackDuration);
            // Secondary progress treats bufferPercent as a percentage of trackDuration, e.g. 40 ×
            // 200000 / 100 = 80000. The product is int, so it stays in range only while
            // bufferPercent ≤ 100 and trackDuration is under 21474836.
            seekBar.setSecondaryProgress(PlaybackNotifier.bufferPercent * PlaybackNotifier.trackDuration / 100);
            // Milliseconds become whole seconds: 200000 gives 200 before formatting.
            maxTimeText.setText(AppUtils.formatDuration(PlaybackNotifier.trackDuration / 1000));
            // Integer division truncates, so 65999 ms shows as 65 s.
            int curSeconds = PlaybackNotifier.seekPosition / 1000;
            curTimeText.setText(AppUtils.formatDuration(curSeconds));
            if (SettingsStore.isPlaying(this)) {
                // Switches the button only when its state differs from the stored flag.
                if (!playPauseView.isPlaying()) {
                    playPauseView.showPlaying();
                }
                if (vuMeter != null) {
                    vuMeter.start(true);
                }
            } else {
                if (playPauseView.isPlaying()) {
                    playPauseView.showPaused();
                }
                if (vuMeter != null) {
                    vuMeter.stop();
                }
            }
            if (playerContainer.getVisibility() != View.VISIBLE) {
                playerContainer.setVisibility(View.VISIBLE);
                footerView.setVisibility(View.VISIBLE);
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        } else {
            if (playerContainer.getVisibility() == View.VISIBLE) {
                playerContainer.setVisibility(View.GONE);
                footerView.setVisibility(View.GONE);
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
            }

            if (vuMeter != null) {
                vuMeter.stop();
            }
        }
        updateCurrentSongUi();
    }

    /**
     * Runs on each resume. When the service is not running, it is started with NEW=false and the
     * player stays hidden and paused. When it is running, the player is shown for a valid current
     * index and hidden otherwise.
     */
    private void restorePlayerState() {
        if (!AppUtils.isServiceRunning(this, MediaPlayService.class.getName())) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("NEW", false);
            serviceIntent.putExtras(bundle);
            startService(serviceIntent);
            playerContainer.setVisibility(View.GONE);
            footerView.setVisibility(View.GONE);
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
            musicPlayer.setPlay(false);
        } else {
            if (PlaybackNotifier.playlist != null && PlaybackNotifier.playlist.size() >= 0) {
                if (SettingsStore.getCurrentSongItem(context) >= 0 && SettingsStore.getCurrentSongItem(context) < PlaybackNotifier.playlist.size()) {
                    playerContainer.setVisibility(View.VISIBLE);
                    footerView.setVisibility(View.VISIBLE);
                    musicPlayer.setSong(PlaybackNotifier.playlist.get(SettingsStore.getCurrentSongItem(context)));
                    slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    refreshPlayerState();
                } else {
                    playerContainer.setVisibility(View.GONE);
                    footerView.setVisibility(View.GONE);
                    slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                }
            } else {
                playerContainer.setVisibility(View.GONE);
                footerView.setVisibility(View.GONE);
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
            }

        }
    }

    /**
     * Only songs whose getFavoritesCount() is 1 are queued; the rest get a toast. The file goes
     * under the public Music directory, in AppConfig.downloadFolder, as the title plus ".mp3". A
     * title "Song A" gives <Music>/<downloadFolder>/Song A.mp3.
     */
    public void downloadSong(Song song) throws Exception {
        if (song.getFavoritesCount() == 1) {
            File dir = new File(Environment.DIRECTORY_MUSIC + AppConfig.downloadFolder);
            if (!dir.exists()) {
                dir.mkdir();
            }
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(song.getStreamUrl()));
            request.setDescription(song.getArtist());
            request.setTitle(getString(R.string.app_name));
            request.allowScanningByMediaScanner();
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_MUSIC, AppConfig.downloadFolder + "/" + song.getTitle() + ".mp3");

            // The DownloadManager is fetched once and cached for later downloads.
            if (downloadManager == null) {
                downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            }
            downloadManager.enqueue(request);
        } else {
            ToastHelper.getInstance(context).show(getString(R.string.file_download_is_not_available));
        }
    }

    /**
     * Computes the new index, stores it, tells the service to play, redraws the playlist and shows
     * the loading spinner. With shuffle on, the index comes from AppUtils.getRandomPosition.
     */
    @Override
    public void onClick(View view) {
        int currentSongItem = SettingsStore.getCurrentSongItem(this.context);
        int newSongItem = currentSongItem;
        int playListCount = PlaybackNotifier.playlist.size();
        switch (view.getId()) {
            case R.id.myImageButtonPrev:
                if (SettingsStore.isShuffle(this.context)) {
                    newSongItem= AppUtils.getRandomPosition(currentSongItem, playListCount);
                } else {
                    // With 5 songs, previous goes from 2 to 1, and from 0 it wraps to 4.
                    if (currentSongItem > 0) {
                        newSongItem= currentSongItem - 1;
                    } else {
                        newSongItem= PlaybackNotifier.playlist.size() - 1;
                    }
                }
                SettingsStore.setCurrentSongItem(this.context, newSongItem);
                PlaybackNotifier.sendPlayPauseBroadcast(this.context, true);
                notifyAdapterChanged();
                showLoadingIndicator();
                break;
            case R.id.myImageButtonNext:
                if (SettingsStore.isShuffle(this.context)) {
                    newSongItem = AppUtils.getRandomPosition(currentSongItem, playListCount);
                } else {
                    // With 5 songs, next goes from 3 to 4, and from 4 it wraps to 0.
                    if (currentSongItem < (PlaybackNotifier.playlist.size() - 1)) {
                        newSongItem = currentSongItem + 1;
                    } else {
                        newSongItem = 0;
                    }
                }
                SettingsStore.setCurrentSongItem(this.context, newSongItem);
                PlaybackNotifier.sendPlayPauseBroadcast(this.context, true);
                notifyAdapterChanged();
                showLoadingIndicator();

        }
    }

    /**
     * Field initializers run before onCreate, so these receivers are non-null when onCreate
     * registers them, even though they are declared down here.
     */
    private BroadcastReceiver updateUiReceiver = new UpdateUiReceiver(this);

    /**
     * receive music Buffer from {@link MediaPlayService}.
     */
    private BroadcastReceiver bufferReceiver = new BufferReceiver(this);

    /**
     * songAdapter is null until the playlist page has been created.
     */
    protected void notifyAdapterChanged() {
        if (this.songAdapter != null) {
            this.songAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Calls within 200 ms of each other collapse into a single run of notifyRunnable.
     */
    public void scheduleUiUpdate() {
        // With calls at 0 ms and 150 ms, the first post is removed and notifyRunnable runs once,
        // at 350 ms.
        handler.removeCallbacks(notifyRunnable);
        handler.postDelayed(notifyRunnable, 200);
    }

    public void showSnackbar(String text) {
        // Anchored to the mini player. The "Action" label has no listener.
        Snackbar.make(musicPlayer, text, Snackbar.LENGTH_SHORT).setAction("Action", null).show();
    }

    /**
     * Sets a stream URL as ringtone through AppUtils.setAsRingtone on a background thread.
     * progressDialog is shown before the work and dismissed on the UI thread, followed by a toast
     * for success or failure.
     */
    class SetRingtoneTask extends AsyncTask<Void, Void, Boolean> {

        String path;

        public SetRingtoneTask(String path) {
            this.path = path;
        }

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... arg0) {
            return AppUtils.setAsRingtone(context, this.path);

        }

        @Override
        protected void onPostExecute(Boolean isOK) {
            onRingtoneSet(isOK);
        }


        protected void onRingtoneSet(Boolean isOK) {
            progressDialog.dismiss();
            if (isOK) {
                ToastHelper.getInstance(context).show(getString(R.string.success_set_ring_to_contact));
            } else {
                ToastHelper.getInstance(context).show(getString(R.string.fail_set_ring_to_contact));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the three registrations made in onCreate.
        unregisterReceiver(playbackReceiver);
        unregisterReceiver(updateUiReceiver);
        unregisterReceiver(bufferReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Lets the mini player know the activity is no longer in the foreground.
        musicPlayer.setResumed(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        musicPlayer.setResumed(true);
        // Restores the player, then queues a debounced UI refresh 200 ms later.
        restorePlayerState();
        scheduleUiUpdate();
    }
}
