/*
 * A started service that owns one MediaPlayer and shares its state through statics and
 * SettingsStore. The current index and the playing flag live in SettingsStore, while position,
 * length and buffer live in PlaybackNotifier. Broadcasts with the registered actions reach
 * PlayerActionReceiver, and a NEW start intent calls play. play either resumes the loaded song or
 * loads a new one with prepareAsync. onPrepared then starts the song only if the playing flag is
 * still set. A handler loop runs onTick every second until onDestroy removes it.
 */
package com.evderel.tophot.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.evderel.tophot.R;
import com.evderel.tophot.database.DatabaseHelper;
import com.evderel.tophot.model.Song;
import com.evderel.tophot.support.AppUtils;
import com.evderel.tophot.support.PlaybackNotifier;
import com.evderel.tophot.support.SettingsStore;

/**
 * Plays the current item of PlaybackNotifier.playlist, answers the player's and the
 * notification's broadcasts, and shares position, length and buffer through PlaybackNotifier.
 */
public class MediaPlayService extends Service {
    /** Audio session of the current player, 0 when there is none; the equalizer attaches to it. */
    public static int audioSessionId;
    /** The notification's channel, which startForeground needs from Android 8.1 on. */
    public static final String CHANNEL_ID = "player";

    /**
     * Null whenever release has run, so the player methods here check prepared before touching it.
     */
    MediaPlayer player;
    /**
     * The song whose stream the player holds; play compares stream URLs to decide between resuming
     * and reloading.
     */
    Song loaded;
    /**
     * True only between onPrepared and the next release; seek and pause do nothing to the player
     * while it is false.
     */
    boolean prepared;
    final Handler handler = new Handler();
    final Runnable tick = new ProgressTick(this);
    private final PlayerActionReceiver receiver = new PlayerActionReceiver(this);
    private Equalizer equalizer;
    private BassBoost bassBoost;
    private Virtualizer virtualizer;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Notification channels exist from API 26, and this creates the one startForeground needs.
        if (Build.VERSION.SDK_INT >= 26) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        IntentFilter filter = new IntentFilter();
        String[] actions = {"NOTIFY_PLAY", "NOTIFY_PAUSE", "NOTIFY_NEXT", "NOTIFY_PREVIOUS", "NOTIFY_DELETE", "BROADCAST_SEEKBAR"};
        for (String action : actions) {
            // Each action gets the package prefix, so a broadcast matches only when sent with that
            // full string.
            filter.addAction("com.evderel.tophot.service." + action);
        }
        registerReceiver(receiver, filter);
        // Starts the once-a-second loop; onTick posts itself again and onDestroy removes it.
        handler.postDelayed(tick, 1000);
    }

    /** "NEW" = true plays the current item; otherwise the service only starts. */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getBooleanExtra("NEW", false)) {
            play();
        }
        // If the system kills the service, it is not restarted.
        return START_NOT_STICKY;
    }

    Song current() {
        // The index is -1 after stop, which makes this null and ends play early.
        int index = SettingsStore.getCurrentSongItem(this);
        return index >= 0 && index < PlaybackNotifier.playlist.size() ? PlaybackNotifier.playlist.get(index) : null;
    }

    /** Plays the current item: resumes the loaded song (restoring the shared length and position), loads any other. */
    void play() {
        Song song = current();
        if (song == null) {
            return;
        }
        // A different stream URL, or nothing loaded, means a fresh load. Otherwise the same
        // prepared player resumes.
        if (player == null || loaded == null || !loaded.getStreamUrl().equals(song.getStreamUrl())) {
            load(song);
            return;
        }
        SettingsStore.setPlaying(this, true);
        // While still preparing, only the flag is set, and onPrepared starts playback once the
        // player is ready.
        if (prepared) {
            PlaybackNotifier.trackDuration = player.getDuration();
            PlaybackNotifier.seekPosition = player.getCurrentPosition();
            player.start();
        }
        changed();
    }

    /** Releases the old player and prepares the song's stream URL or file path. */
    void load(Song song) {
        // Frees the old player and effects first, so only one player exists at a time.
        release();
        loaded = song;
        // Cleared so screens show zero until the new track reports its length.
        PlaybackNotifier.seekPosition = 0;
        PlaybackNotifier.trackDuration = 0;
        PlaybackNotifier.bufferPercent = 0;
        player = new MediaPlayer();
        player.setOnPreparedListener(new PlayerPreparedListener(this));
        player.setOnCompletionListener(new PlayerCompletionListener(this));
        player.setOnBufferingUpdateListener(new PlayerBufferListener(this));
        player.setOnErrorListener(new PlayerErrorListener(this));
        // Set before prepareAsync so that onPrepared starts the track. A pause during preparation
        // clears it and keeps the track stopped.
        SettingsStore.setPlaying(this, true);
        try {
            player.setDataSource(song.getStreamUrl());
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            SettingsStore.setPlaying(this, false);
        }
        // Runs even when setDataSource failed, so the song is still saved as recently played.
        DatabaseHelper.getInstance(this).addRecent(song);
        PlaybackNotifier.submitPlayCount(this, song);
        changed();
    }

    /** Starts the prepared track unless paused meanwhile, with the stored sound effects. */
    void onPrepared() {
        prepared = true;
        PlaybackNotifier.trackDuration = player.getDuration();
        // Recorded before applyEffects, which builds its effects on this session.
        audioSessionId = player.getAudioSessionId();
        applyEffects();
        if (SettingsStore.isPlaying(this)) {
            player.start();
        }
        changed();
    }

    void pause() {
        // player.isPlaying would fail on an unprepared player, so prepared is checked first.
        if (prepared && player.isPlaying()) {
            player.pause();
        }
        SettingsStore.setPlaying(this, false);
        changed();
    }

    /** Moves by one (step +1 or -1) with wrap-around, or to a random item under shuffle, and plays it. */
    void skip(int step) {
        int index = SettingsStore.getCurrentSongItem(this);
        int count = PlaybackNotifier.playlist.size();
        if (count == 0) {
            return;
        }
        // Adding count keeps the modulo non-negative: index 0, step -1, count 5 gives (0 - 1 + 5)
        // % 5 = 4. A stopped index of -1 with step 1 gives 0.
        int next = SettingsStore.isShuffle(this) ? AppUtils.getRandomPosition(index, count) : (index + step + count) % count;
        SettingsStore.setCurrentSongItem(this, next);
        load(PlaybackNotifier.playlist.get(next));
    }

    /** Track end: repeat one replays, otherwise the next item (random under shuffle); after the last it wraps with repeat all and stops without. */
    void onCompletion() {
        int index = SettingsStore.getCurrentSongItem(this);
        if (SettingsStore.getRepeatMode(this) == 2) {
            player.seekTo(0);
            player.start();
        } else if (SettingsStore.isShuffle(this) || index < PlaybackNotifier.playlist.size() - 1 || SettingsStore.getRepeatMode(this) == 1) {
            skip(1);
        } else {
            SettingsStore.setPlaying(this, false);
            PlaybackNotifier.seekPosition = 0;
            // Rewinds so the next Play starts from the beginning on the same prepared player.
            player.seekTo(0);
            changed();
        }
    }

    /** A failed track stops playback; Play loads it again. */
    void onError() {
        // Clears prepared and loaded, so the next play goes through load.
        release();
        SettingsStore.setPlaying(this, false);
        changed();
    }

    void seek(int ms) {
        if (prepared) {
            player.seekTo(ms);
            // Updates the shared position straight away rather than waiting for the next tick.
            PlaybackNotifier.seekPosition = ms;
        }
    }

    /** Stops playback, the notification and the service; with no current item left, the screens hide the player. */
    void stop() {
        release();
        SettingsStore.setPlaying(this, false);
        // -1 makes current return null, so changed shows no notification.
        SettingsStore.setCurrentSongItem(this, -1);
        changed();
        // true removes the notification together with the foreground state.
        stopForeground(true);
        stopSelf();
    }

    /** Once a second: shares the position and buffer, and pauses when the sleep timer ran out. */
    void onTick() {
        if (prepared) {
            PlaybackNotifier.seekPosition = player.getCurrentPosition();
            // A timer counts as set only with positive minutes, as on the settings screen.
            if (SettingsStore.isPlaying(this) && SettingsStore.isSleepTimeEnabled(this) && SettingsStore.getCurTimeAlarm(this) > 0
                    && System.currentTimeMillis() / 1000 >= SettingsStore.getStartTimeAlarm(this) + SettingsStore.getCurTimeAlarm(this) * 60L) {
                // Turned off before pausing so the timer fires only once.
                SettingsStore.setSleepTimeEnabled(this, false);
                pause();
            }
            PlaybackNotifier.sendBufferBroadcast(this, PlaybackNotifier.bufferPercent);
        }
        // Reposts after every tick, prepared or not, so the loop runs for the whole life of the
        // service.
        handler.postDelayed(tick, 1000);
    }

    /** Shows the notification for the current item and tells the screens to redraw. */
    void changed() {
        Song song = current();
        if (song != null) {
            // Only local songs carry an album id in timestamp, so only they get album art.
            PlaybackNotifier.showNotification(this, song.isDownloadable() ? AlbumArtLoader.getAlbumArt(this, song.getTimestamp()) : null);
        }
        PlaybackNotifier.sendLyricUpdate(this, true, null);
    }

    /** Holds an equalizer, bass boost and virtualizer on the player's session, set from the store, so the equalizer screen's changes stay after it closes. */
    private void applyEffects() {
        try {
            // Each effect is created with priority 0 on the current session and set from the
            // stored values.
            equalizer = new Equalizer(0, audioSessionId);
            for (short band = 0; band < equalizer.getNumberOfBands(); band++) {
                equalizer.setBandLevel(band, (short) SettingsStore.getEqBand(this, band));
            }
            equalizer.setEnabled(SettingsStore.isEqualizerEnabled(this));
            int bass = SettingsStore.getBassBoost(this), virtual = SettingsStore.getVirtualizer(this);
            bassBoost = new BassBoost(0, audioSessionId);
            // Negative stored strengths are clamped to 0, and an effect is enabled only for a
            // strength above 0.
            bassBoost.setStrength((short) Math.max(bass, 0));
            bassBoost.setEnabled(bass > 0);
            virtualizer = new Virtualizer(0, audioSessionId);
            virtualizer.setStrength((short) Math.max(virtual, 0));
            virtualizer.setEnabled(virtual > 0);
        } catch (RuntimeException e) {
            // the device has no such effect
            e.printStackTrace();
        }
    }

    /**
     * Releases the player and each effect once and nulls them, so a repeated call does nothing. It
     * also resets the prepared, loaded and session state that play and onTick check.
     */
    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        if (equalizer != null) {
            equalizer.release();
            equalizer = null;
        }
        if (bassBoost != null) {
            bassBoost.release();
            bassBoost = null;
        }
        if (virtualizer != null) {
            virtualizer.release();
            virtualizer = null;
        }
        prepared = false;
        loaded = null;
        audioSessionId = 0;
    }

    @Override
    public void onDestroy() {
        // Stops the loop and the receiver before releasing, so no tick or broadcast reaches a
        // released player.
        handler.removeCallbacks(tick);
        unregisterReceiver(receiver);
        release();
        super.onDestroy();
    }
}
