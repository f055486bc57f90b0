/*
 * Exercises the settings screen and the feedback form under Robolectric. The settings tests cover
 * the recently-played quantity spinner, the sleep-timer dialog, its countdown label and its
 * switch, all read back through SettingsStore. The feedback tests fill the form, submit it to the
 * local content server whose URL sits in AppConfig.commentBaseUrl, and read the result from the
 * latest toast's message view. The static block starts that server when the class loads, before
 * any activity is built.
 */
package com.evderel.tophot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.evderel.tophot.config.AppConfig;
import com.evderel.tophot.database.DatabaseHelper;
import com.evderel.tophot.model.Song;
import com.evderel.tophot.support.SettingsStore;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    static {
        TestServer.ensureStarted();
    }

    private static void idle() {
        // One second of looper time lets posted UI work and countdown ticks run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static SettingActivity settings() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        idle();
        return activity;
    }

    @Test
    public void chosenQuantityIsStoredAndLimitsRecentlyPlayed() {
        SettingActivity activity = settings();
        DatabaseHelper db = DatabaseHelper.getInstance(activity);
        for (int i = 0; i < 30; i++) {
            Song song = new Song();
            song.setTitle("Song " + i);
            song.setStreamUrl("/music/settings" + i + ".mp3");
            db.addRecent(song);
        }
        ((Spinner) activity.findViewById(R.id.mySpinner)).setSelection(2);
        idle();
        assertEquals(25, SettingsStore.getQuantityRecently(activity));
        assertEquals(25, db.getRecentSongs(SettingsStore.getQuantityRecently(activity)).size());
    }

    @Test
    public void tenMinuteSleepTimerShowsAndCountsDown() throws Exception {
        ActivityController<SettingActivity> screen = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity activity = screen.get();
        activity.findViewById(R.id.myLayoutSleepTimer).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.myNumberPickerMinutes)).setValue(10);
        // Starting a 10-minute timer must turn the screen's switch on.
        dialog.findViewById(R.id.myButtonSleepStart).performClick();
        idle();
        assertTrue(activity.timerSwitch.isChecked());
        Thread.sleep(1100); // the label counts whole seconds since the start, on the wall clock
        idle();
        TextView label = (TextView) activity.findViewById(R.id.mytextViewSleepTimer);
        assertEquals("00:10", label.getText().toString());
        // a minute later
        SettingsStore.setStartTimeAlarm(activity, SettingsStore.getStartTimeAlarm(activity) - 60);
        idle();
        assertEquals("00:09", label.getText().toString());
        // the screen's countdown ends with the screen
        screen.pause().stop().destroy();
        // After destroy, a further 60 s shift must leave the label at 00:09, because nothing
        // updates it any more.
        SettingsStore.setStartTimeAlarm(activity, SettingsStore.getStartTimeAlarm(activity) - 60);
        idle();
        assertEquals("00:09", label.getText().toString());
    }

    @Test
    public void switchStoresItsState() {
        SettingActivity activity = settings();
        SettingsStore.setStartTimeAlarm(activity, 1000); // a timer that ran out long ago
        // Turning the switch on must enable the timer and restart it from the current time, in
        // seconds.
        activity.timerSwitch.performClick();
        assertTrue(SettingsStore.isSleepTimeEnabled(activity));
        assertTrue(SettingsStore.getStartTimeAlarm(activity) >= System.currentTimeMillis() / 1000 - 1); // counts from now
        activity.timerSwitch.performClick();
        assertFalse(SettingsStore.isSleepTimeEnabled(activity));
    }

    private static FeedbackActivity feedback(String phone, String email, String content) {
        AppConfig.commentBaseUrl = TestServer.ensureStarted(); // what the splash's config answer sets
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        activity.phoneInput.setText(phone);
        activity.emailInput.setText(email);
        // The form is filled before the idle, so any input checks tied to the fields have run.
        activity.contentInput.setText(content);
        idle();
        return activity;
    }

    private static String submitAndWait(final FeedbackActivity activity) throws Exception {
        activity.findViewById(R.id.myButtonSubmit).performClick();
        // submitting is true as soon as the click returns, so the request runs asynchronously;
        // this then polls until it clears.
        assertTrue(activity.submitting);
        TestServer.waitFor(() -> !activity.submitting);
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.myTextViewMessage))
                .getText().toString();
    }

    @Test
    public void emptyInputIsNotSent() {
        FeedbackActivity activity = feedback("", "me@example.com", "Nice app");
        // An empty phone keeps submit disabled, and a forced click starts nothing.
        assertFalse(activity.findViewById(R.id.myButtonSubmit).isEnabled());
        activity.findViewById(R.id.myButtonSubmit).performClick();
        assertFalse(activity.submitting);
        assertFalse(activity.progressDialog.isShowing());
    }

    @Test
    public void validMessageReachesServerAndClearsFields() throws Exception {
        FeedbackActivity activity = feedback("5551234567", "me@example.com", "Nice app");
        ((android.widget.RadioButton) activity.findViewById(R.id.myRadioButtonOther)).setChecked(true);
        // Success shows the success message and clears the content field.
        assertEquals(activity.getString(R.string.submit_success), submitAndWait(activity));
        assertEquals("", activity.contentInput.getText().toString());
        assertFalse(activity.progressDialog.isShowing());
    }

    @Test
    public void serverDownShowsUnsuccessful() throws Exception {
        FeedbackActivity activity = feedback("912345678", "me@example.com", "Nice app");
        // With no URL, the click fails at once without sending, so submitting stays false.
        AppConfig.commentBaseUrl = null; // the server was down at start
        activity.findViewById(R.id.myButtonSubmit).performClick();
        assertFalse(activity.submitting);
        assertEquals(activity.getString(R.string.unsuccessful),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.myTextViewMessage)).getText().toString());
        AppConfig.commentBaseUrl = TestServer.ensureStarted();
        // The request now reaches a stopped server; the finally block restarts it for the other
        // tests sharing it.
        TestServer.setRunning(false);
        try {
            assertEquals(activity.getString(R.string.unsuccessful), submitAndWait(activity));
        } finally {
            TestServer.setRunning(true);
        }
        // A failed send keeps the typed content.
        assertEquals("Nice app", activity.contentInput.getText().toString());
    }
}
