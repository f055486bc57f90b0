/*
 * Drives the song list, the mini player, the playback service, its notification actions and the
 * song menu under Robolectric. The setup fills the static playlist and image cache, opens the
 * album list and taps row 1. Because Robolectric only records started services, it then builds
 * MediaPlayService by hand from the last recorded start intent. Each test clicks views or sends
 * broadcast actions, then checks shared state in SettingsStore and PlaybackNotifier. Between steps
 * the tests advance the main looper's clock, which lets the shadow media players complete, fail or
 * report progress.
 */
package com.evderel.tophot;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.audiofx.Equalizer;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.*;

import com.evderel.tophot.data.ImageCache;
import com.evderel.tophot.database.DatabaseHelper;
import com.evderel.tophot.model.Song;
import com.evderel.tophot.service.MediaPlayService;
import com.evderel.tophot.support.PlaybackNotifier;
import com.evderel.tophot.support.SettingsStore;

import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Three local songs of 10, 20 and 30 s in a list; a tap on the second starts the player. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    final Application app = RuntimeEnvironment.getApplication();
    ListSongActivity a;
    MediaPlayService service;
    /**
     * The last MediaPlayService start intent recorded after the tap; setup builds the service from
     * it, and the first test checks its NEW extra.
     */
    Intent started;

    @Before
    public void tapSecondSongOfList() {
        // playlist is a static list, so it is cleared first to keep the queue at exactly the three
        // songs added below.
        PlaybackNotifier.playlist.clear();
        for (int i = 0; i < 3; i++) {
            Song s = new Song();
            s.setTitle("Song " + i);
            s.setArtist("Artist " + i);
            s.setStreamUrl("/music/s" + i + ".mp3");
            s.setDownloadable(true);
            // Each path gets a shadow media length of 10000 * (i + 1) ms, so 10 000, 20 000 and 30
            // 000 ms; assertPlaying uses the same formula to tell which song is loaded.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(s.getStreamUrl()), new MediaInfo(10000 * (i + 1), 0));
            // All three go under album 7, the same ALBUM_ID the list intent passes below.
            ImageCache.getInstance(app).addSong(7, s);
        }
        // setup() drives the activity through create, start and resume before the list is read.
        a = Robolectric.buildActivity(ListSongActivity.class, new Intent(app, ListSongActivity.class)
                .putExtra("TYPE", 2).putExtra("ALBUM_ID", 7L)).setup().get();
        RecyclerView list = (RecyclerView) a.findViewById(R.id.my_recycler_view);
        // The rows arrive asynchronously, so this polls for up to about 10 s of real time until
        // all three are there.
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 3);
        // A RecyclerView creates no view holders until measured and laid out, so the lookup on the
        // next line would return null without this.
        layout(list);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        advance(0);
        // Drains every recorded service start and keeps only the last one.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) started = i;
        // startCommand(0, 1) delivers the intent to onStartCommand with flags 0 and start id 1.
        service = Robolectric.buildService(MediaPlayService.class, started).create().startCommand(0, 1).get();
        // Lists the service as running in the ActivityManager shadow, so code that scans the
        // running services finds it.
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, MediaPlayService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
        advance(0);
        // Measures the whole window so the mini player and its buttons have a size before they are
        // clicked.
        layout(a.getWindow().getDecorView());
    }

    @Test
    public void tappedSongShowsInMiniPlayerAndPlayPauseToggles() {
        // The default false makes the check fail when the tap's intent lacks the NEW extra.
        assertTrue(started.getBooleanExtra("NEW", false));
        assertPlaying(1);
        assertEquals(View.VISIBLE, a.findViewById(R.id.dragView).getVisibility());
        assertEquals("Song 1 Artist 1", text(a.musicPlayer, R.id.player_title) + " " + text(a.musicPlayer, R.id.player_artist));
        a.playPauseView.performClick();
        // After 2 000 ms paused, seekPosition is the baseline that the resumed song must pass
        // after another 2 000 ms.
        advance(2000);
        int at = PlaybackNotifier.seekPosition;
        assertFalse(SettingsStore.isPlaying(app) || a.playPauseView.isPlaying());
        // Resumes through the mini player's own toggle, not playPauseView, so both controls are
        // exercised.
        a.musicPlayer.findViewById(R.id.player_toggle).performClick();
        advance(2000);
        assertTrue(a.playPauseView.isPlaying() && PlaybackNotifier.seekPosition > at);
    }

    @Test
    public void nextAndPrevWrapAndShufflePicksAnother() {
        View next = a.findViewById(R.id.myImageButtonNext);
        // With three songs, next goes 1 → 2, then wraps 2 → 0; prev from 0 wraps back to 2.
        next.performClick();
        assertPlaying(2);
        next.performClick();
        assertPlaying(0);
        a.findViewById(R.id.myImageButtonPrev).performClick();
        assertPlaying(2);
        a.shuffleButton.performClick();
        // With shuffle on, the new index is random, so the test only requires it to differ from 2
        // and then checks that index is the one playing.
        next.performClick();
        assertNotEquals(2, SettingsStore.getCurrentSongItem(app));
        assertPlaying(SettingsStore.getCurrentSongItem(app));
    }

    @Test
    public void trackEndFollowsRepeatMode() {
        // Two clicks select the mode that replays the current song; the third and fourth clicks
        // below select stop-after-last and wrap-to-first.
        a.repeatButton.performClick();
        a.repeatButton.performClick();
        // Song 1 lasts 20 000 ms, so after 21 000 ms it has ended once and restarted about 1 000
        // ms in, under the 5 000 ms bound.
        advance(21000);
        assertPlaying(1);
        assertTrue(PlaybackNotifier.seekPosition < 5000);
        a.repeatButton.performClick();
        // Song 1 is about 1 000 ms in, so 19 500 ms carries it past its 20 000 ms end onto song 2.
        advance(19500);
        assertPlaying(2);
        // Song 2 lasts 30 000 ms and is the last, so in this mode playback stops instead of moving
        // on.
        advance(30000);
        assertFalse(SettingsStore.isPlaying(app));
        a.repeatButton.performClick();
        a.playPauseView.performClick();
        // Song 2 restarts from the play click, and after its 30 000 ms the wrap mode moves on to
        // song 0.
        advance(30500);
        assertPlaying(0);
    }

    @Test
    public void failingTrackStopsInsteadOfRepeating() {
        // This 30 000 ms entry for song 2's path reports an error 1 000 ms in; it is registered
        // after setup, so the next prepare of song 2 uses it.
        MediaInfo info = new MediaInfo(30000, 0);
        info.scheduleErrorAtOffset(1000, 1, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/music/s2.mp3"), info);
        a.repeatButton.performClick();
        a.repeatButton.performClick();
        a.findViewById(R.id.myImageButtonNext).performClick();
        // 3 000 ms passes the error at 1 000 ms; with repeat-current on, playback must have
        // stopped rather than restarted the song.
        advance(3000);
        assertFalse(SettingsStore.isPlaying(app) || a.playPauseView.isPlaying());
    }

    @Test
    public void userSeekWhilePausedResumesFromThere() {
        a.playPauseView.performClick();
        advance(0);
        SeekBar bar = (SeekBar) a.findViewById(R.id.mySeekBar);
        // Calls the listener as a user drag would, with fromUser true and 15 000 ms.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 15000, true);
        advance(1000);
        assertTrue(SettingsStore.isPlaying(app));
        // After 1 000 ms more the position should be about 16 000; the bounds leave room for
        // scheduling.
        assertTrue(PlaybackNotifier.seekPosition >= 15000 && PlaybackNotifier.seekPosition < 17000);
    }

    @Test
    public void queuePageListsQueueAndTapSwitchesSong() {
        // recyclerView is the queue page; it needs a layout before its row holders exist.
        layout(a.recyclerView);
        assertEquals(3, a.recyclerView.getAdapter().getItemCount());
        View row = a.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Song 0", text(row, R.id.queue_title));
        row.performClick();
        assertPlaying(0);
    }

    @Test
    public void heartTogglesAndIsStored() {
        // Index 1 is the song tapped in setup, which the heart button acts on.
        Song song = PlaybackNotifier.playlist.get(1);
        // The first click stores the favourite under its stream URL and shows the filled heart;
        // the second removes it and shows the outline.
        for (boolean on : new boolean[] {true, false}) {
            a.favouriteButton.performClick();
            assertEquals(on, DatabaseHelper.getInstance(app).findFavorite(song.getStreamUrl()) != null);
            assertEquals(on ? R.drawable.ic_heart : R.drawable.ic_heart_outline, shadowOf(a.favouriteButton.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void notificationButtonsDriveService() throws Exception {
        // The foreground notification must name a channel that was registered with the
        // NotificationManager.
        String channel = shadowOf(service).getLastForegroundNotification().getChannelId();
        assertNotNull(((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel(channel));
        press("NOTIFY_PAUSE");
        assertFalse(SettingsStore.isPlaying(app));
        // From song 1, next gives 2; then pause, play and previous bring it back to 1.
        press("NOTIFY_NEXT");
        assertPlaying(2);
        press("NOTIFY_PAUSE");
        press("NOTIFY_PLAY");
        press("NOTIFY_PREVIOUS");
        assertPlaying(1);
        // Delete must stop playback, stop the service itself, reset the stored index to -1 and
        // hide the mini player.
        press("NOTIFY_DELETE");
        assertFalse(SettingsStore.isPlaying(app));
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals(-1, SettingsStore.getCurrentSongItem(app));
        assertNotEquals(View.VISIBLE, a.findViewById(R.id.dragView).getVisibility());
    }

    @Test
    public void serviceHoldsEffectsThatFollowTheStoreAfterEqualizerCloses() {
        // The effect objects are private service fields, read by reflection; the equalizer starts
        // disabled.
        Equalizer held = ReflectionHelpers.getField(service, "equalizer");
        assertFalse(held.getEnabled());
        assertNotNull(ReflectionHelpers.getField(service, "bassBoost"));
        assertNotNull(ReflectionHelpers.getField(service, "virtualizer"));
        ActivityController<EqualizerActivity> eq = Robolectric.buildActivity(EqualizerActivity.class).setup();
        eq.get().enableSwitch.setChecked(true);
        // Runs the equalizer screen to destroy; the service must still hold the same Equalizer
        // instance afterwards.
        eq.pause().stop().destroy();
        assertSame(held, ReflectionHelpers.getField(service, "equalizer"));
        held.getEnabled(); // still held: a released effect throws here
        // Changing song reapplies the stored state, so the switch set on the closed screen now
        // enables the held equalizer.
        a.findViewById(R.id.myImageButtonNext).performClick();
        assertPlaying(2);
        assertTrue(((Equalizer) ReflectionHelpers.getField(service, "equalizer")).getEnabled());
    }

    @Test
    public void elapsedSleepTimerPausesOnce() {
        SettingsStore.setSleepTimeEnabled(app, true);
        SettingsStore.setCurTimeAlarm(app, 1);
        // A start near Integer.MAX_VALUE lies far in the future, so the length-1 timer cannot have
        // run out and playback goes on.
        SettingsStore.setStartTimeAlarm(app, Integer.MAX_VALUE - 100);
        advance(2000);
        assertTrue(SettingsStore.isPlaying(app));
        // Start 0 makes the timer long overdue; the next check must pause and clear the enabled
        // flag so the pause happens once.
        SettingsStore.setStartTimeAlarm(app, 0);
        advance(1000);
        assertFalse(SettingsStore.isPlaying(app) || SettingsStore.isSleepTimeEnabled(app));
    }

    @Test
    public void songMenuRowsMatchSongAndDoTheirAction() {
        Song online = new Song();
        online.setStreamUrl("http://127.0.0.1/online.mp3");
        online.setFavoritesCount(1);
        // An online song with a favourites count above zero offers Download; with zero, that row
        // is gone.
        assertEquals("Add to queue|Add to playlist|Download|", rows(menu(online)));
        // Row 2 is Download, which must queue exactly one DownloadManager request.
        pick(2);
        assertEquals(1, shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
        online.setFavoritesCount(0);
        assertEquals("Add to queue|Add to playlist|", rows(menu(online)));
        pick(0);
        assertTrue(PlaybackNotifier.isInPlaylist(online));

        Song queued = PlaybackNotifier.playlist.get(0);
        // A song already in the queue drops Add to queue and gains the ringtone rows.
        assertEquals("Add to playlist|Edit ringtone|Set as ringtone|", rows(menu(queued)));
        pick(0);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        menu(queued);
        pick(1);
        assertEquals(EditSoundActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        menu(queued);
        pick(2);
        // The ringtone result comes back asynchronously as a custom toast, so this polls until one
        // exists.
        TestServer.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.fail_set_ring_to_contact), text(ShadowToast.getLatestToast().getView(), R.id.myTextViewMessage));
    }

    /**
     * Idles first so pending player callbacks run, then identifies the loaded song by its
     * duration; for example, index 2 must report 30 000 ms.
     */
    private void assertPlaying(int index) {
        advance(0);
        assertEquals(index, SettingsStore.getCurrentSongItem(app));
        assertEquals(10000 * (index + 1), PlaybackNotifier.trackDuration);
        assertTrue(SettingsStore.isPlaying(app));
    }

    private void press(String action) throws Exception {
        // FLAG_NO_CREATE returns only a PendingIntent already registered with request code 0 and
        // this action; without one, getBroadcast returns null and send throws.
        PendingIntent.getBroadcast(app, 0, new Intent("com.evderel.tophot.service." + action), PendingIntent.FLAG_NO_CREATE).send();
        advance(0);
    }

    private ListView menu(Song song) {
        a.showSongDialog(song);
        advance(0);
        // The menu's list is the bottom dialog's holder view; its header rows are skipped by rows
        // and pick.
        return (ListView) a.bottomDialog.getHolderView();
    }

    /**
     * Joins the non-header rows, each followed by "|"; a list with no rows gives "".
     */
    private static String rows(ListView list) {
        String rows = "";
        for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) rows += list.getItemAtPosition(i) + "|";
        return rows;
    }

    private void pick(int row) {
        ListView list = (ListView) a.bottomDialog.getHolderView();
        // The row index is offset by the header count; performItemClick needs a real row view, so
        // one is built from the adapter.
        int position = row + list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        advance(0);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void layout(View v) {
        // Forces an exact 480×480 size, enough to create visible rows.
        int size = View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY);
        v.measure(size, size);
        v.layout(0, 0, 480, 480);
    }

    private static void advance(long ms) {
        // Advances the paused looper's clock by ms and runs every task due by then; 0 runs only
        // tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
