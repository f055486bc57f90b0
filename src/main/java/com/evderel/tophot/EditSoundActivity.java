/*
 * onCreate either opens the record dialog or starts a LoadSoundFileThread behind a cancelable
 * progress dialog. Once soundFile and viewport exist, setupAfterLoad selects the whole sound and
 * sets viewportReady; every display, play and save method does nothing until then. During
 * playback, updateDisplay reposts displayRunnable every 100 ms and stops the player at the end
 * marker. Saving runs from onSave's name dialog through startSave's SaveSoundThread to
 * saveFinished's choice dialog. The many small listener classes call back into these methods and
 * the static helpers.
 */
package com.evderel.tophot;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.evderel.tophot.componentui.WaveformView;
import com.evderel.tophot.soundfile.SoundFile;

import java.io.File;
import java.util.Locale;

/**
 * Ringtone editor: loads the file given as the intent's data (or records from the microphone when
 * there is none), lets the user pick a range and saves it as a ringtone or notification sound.
 * Positions (startPos, endPos) are frame indexes of the sound file.
 */
public class EditSoundActivity extends Activity {
    /**
     * True from onCreate until onDestroy clears it.
     */
    boolean keepGoing;
    boolean finishRequested;
    /**
     * Set by setupAfterLoad; while false, updateMarkers, updateDisplay, playFrom and onSave return
     * at once, because soundFile and viewport may not exist yet.
     */
    boolean viewportReady;
    /**
     * Set by startRecording and cleared in onDestroy.
     */
    boolean recording;
    boolean fadeFinished;
    ProgressDialog progressDialog;
    Dialog recordDialog;
    Dialog dialog;
    Handler handler;
    SoundFile soundFile;
    File inputFile;
    /**
     * What MediaPlayer plays: the input file when one was loaded, and null for a recording until
     * playFrom writes the temp WAV.
     */
    File playFile;
    CharSequence title;
    ViewportScale viewport;
    WaveformView waveformView;
    MediaPlayer player;
    /**
     * Viewport offset range in milliseconds; maxOffset is the viewport duration (185000 shows as
     * 185.0 s in the loaded message).
     */
    int minOffset, maxOffset;
    /**
     * startPos and endPos are frame indexes, scrollOffset is in pixels, and saveKind is 1
     * (ringtone) or 2 (notification).
     */
    int startPos, endPos, shownStartPos, shownEndPos, scrollOffset, statusCode, saveKind;
    EditText startTextField, endTextField;
    TextView errorView, statusView, elapsedLabel;
    String errorText;
    /**
     * Millisecond stamps from currentTimeMillis, on a monotonic clock.
     */
    long lastProgressUpdate, lastLabelUpdate;
    double elapsedSeconds;
    Runnable updateRunnable, displayRunnable;
    Intent contactIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_sound);
        // The handler and both runnables are created before anything can post to them.
        handler = new StatusMessageHandler(this);
        updateRunnable = new RefreshTextRunnable(this);
        displayRunnable = new UpdateDisplayRunnable(this);
        contactIntent = new Intent(this, ListContactActivity.class);
        waveformView = (WaveformView) findViewById(R.id.editWaveform);
        startTextField = (EditText) findViewById(R.id.editStartText);
        endTextField = (EditText) findViewById(R.id.editEndText);
        errorView = (TextView) findViewById(R.id.editError);
        statusView = (TextView) findViewById(R.id.editStatus);
        findViewById(R.id.editBack).setOnClickListener(new BackOnClickListener(this));
        findViewById(R.id.editSave).setOnClickListener(new SaveOnClickListener(this));
        findViewById(R.id.editRecord).setOnClickListener(new RecordOnClickListener(this));
        findViewById(R.id.editMarkStart).setOnClickListener(new SetStartMarkerOnClickListener(this));
        findViewById(R.id.editMarkEnd).setOnClickListener(new SetEndMarkerOnClickListener(this));
        findViewById(R.id.editRewind).setOnClickListener(new RewindOnClickListener(this));
        findViewById(R.id.editPlay).setOnClickListener(new SetStartOnClickListener(this));
        findViewById(R.id.editForward).setOnClickListener(new ForwardOnClickListener(this));
        findViewById(R.id.editZoomIn).setOnClickListener(new ZoomInOnClickListener(this));
        findViewById(R.id.editZoomOut).setOnClickListener(new ZoomOutOnClickListener(this));
        findViewById(R.id.editReset).setOnClickListener(new ResetOnClickListener(this));
        Intent intent = getIntent();
        keepGoing = true;
        finishRequested = false;
        // No data means there is no file to edit, so a new sound is recorded.
        if (intent.getData() == null) {
            title = getString(R.string.editor_record_name);
            startRecording();
        } else {
            // The data is a plain file path (PlaybackNotifier.openEditor); getPath() would cut it at '#' or '?'.
            inputFile = new File(intent.getData().toString());
            playFile = inputFile;
            title = intent.getStringExtra("FILETITLE") != null ? intent.getStringExtra("FILETITLE") : inputFile.getName();
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setTitle(R.string.editor_loading);
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(new CancelDialogListener(this));
            progressDialog.show();
            // Load start time on the same monotonic clock as the later progress stamps.
            lastProgressUpdate = currentTimeMillis();
            new LoadSoundFileThread(this, new LoadProgressListener(this)).start();
        }
    }

    /** Shows the record dialog and records until Done (edit) or Cancel (close). */
    void startRecording() {
        View view = getLayoutInflater().inflate(R.layout.dialog_record, null);
        elapsedLabel = (TextView) view.findViewById(R.id.recordElapsed);
        view.findViewById(R.id.recordPause).setOnClickListener(new PauseOnClickListener(this));
        view.findViewById(R.id.recordStop).setOnClickListener(new StopOnClickListener(this));
        recordDialog = new AlertDialog.Builder(this).setTitle(R.string.editor_recording).setView(view).setCancelable(false).show();
        recording = true;
        lastLabelUpdate = currentTimeMillis();
        new RecordSoundThread(this, new RecordProgressListener(this)).start();
    }

    /** Shows the loaded or recorded sound with its whole length selected and starts the text refresh. */
    void setupAfterLoad() {
        waveformView.setSoundFile(soundFile);
        viewport.setUpdateListener(new ActionCallback(this));
        // The viewport's offset range runs from 0 to the viewport duration.
        minOffset = 0;
        maxOffset = viewport.getDuration();
        startPos = 0;
        endPos = soundFile.getNumFrames();
        // -1 is never a valid frame index, so after every load the shown values differ from
        // startPos and endPos.
        shownStartPos = -1;
        shownEndPos = -1;
        StartEndTextWatcher watcher = new StartEndTextWatcher(this);
        startTextField.addTextChangedListener(watcher);
        endTextField.addTextChangedListener(watcher);
        viewportReady = true;
        // Cleared before the fade starts; the end action FadeInRunnable runs once the end field
        // reaches full alpha after 500 ms.
        fadeFinished = false;
        endTextField.setAlpha(0f);
        endTextField.animate().alpha(1f).setDuration(500).withEndAction(new FadeInRunnable(this));
        // maxOffset is divided by 1000.0 to show seconds.
        handler.obtainMessage(0, 0, 0, getString(R.string.editor_loaded, title, maxOffset / 1000.0)).sendToTarget();
        // Starts the text refresh loop on the handler.
        handler.post(updateRunnable);
        updateMarkers();
    }

    /** Puts the cursor at the viewport offset and scrolls so that it is in the middle. */
    void updateMarkers() {
        if (!viewportReady) return;
        // The offset is converted to seconds and then to a waveform position. For example, if the
        // cursor sits at 1200 px and the view is 800 px wide, scrollOffset is 800. Near the start
        // the negative result clamps to 0.
        int cursor = waveformView.toPosition(viewport.getOffset() / 1000.0);
        scrollOffset = Math.max(0, waveformView.toPixels(cursor) - waveformView.getWidth() / 2);
        updateDisplay();
    }

    /** Keeps the markers inside the sound and in order, redraws the waveform; while playing, checks again in 100 ms and stops at the end marker. */
    void updateDisplay() {
        if (!viewportReady) return;
        // Clamps both markers into 0..numFrames and keeps endPos at or after startPos. With 500
        // frames, startPos 600 becomes 500, and endPos 450 becomes max(500, 450) = 500.
        startPos = Math.max(0, Math.min(startPos, soundFile.getNumFrames()));
        endPos = Math.max(startPos, Math.min(endPos, soundFile.getNumFrames()));
        waveformView.setParameters(startPos, endPos, waveformView.toPosition(viewport.getOffset() / 1000.0), scrollOffset);
        if (player == null) return;
        // Removes any pending check so that only one displayRunnable is ever queued.
        handler.removeCallbacks(displayRunnable);
        // The end marker is converted to milliseconds to match getCurrentPosition.
        if (player.isPlaying() && player.getCurrentPosition() < waveformView.toSeconds(endPos) * 1000) {
            handler.postDelayed(displayRunnable, 100);
        } else {
            stopPlayer();
        }
    }

    /** Stops playback and selects the whole sound again. */
    void clearPending() {
        stopPlayer();
        startPos = 0;
        // Without a sound file the selection collapses to 0..0.
        endPos = soundFile == null ? 0 : soundFile.getNumFrames();
    }

    void zoomIn() {
        waveformView.zoomIn();
        updateMarkers();
    }

    void zoomOut() {
        waveformView.zoomOut();
        updateMarkers();
    }

    /** A position as seconds with two decimals, in the form the time fields parse. */
    CharSequence formatTime(int pos) {
        // Locale.US forces '.' as the decimal separator whatever the device locale; 3.5 s gives
        // "3.50".
        return String.format(Locale.US, "%.2f", waveformView.toSeconds(pos));
    }

    /** Plays the sound from a position to the end marker; a second press stops it. A recording is played from a temp WAV. */
    void playFrom(int pos) {
        // A press while playing only stops, which makes the play button a toggle.
        if (player != null) {
            stopPlayer();
            return;
        }
        if (!viewportReady) return;
        try {
            // playFile is null only for a recording, which is written once to the cache dir and
            // reused for later plays.
            if (playFile == null) {
                playFile = new File(getCacheDir(), "record.wav");
                soundFile.writeWav(playFile, 0, soundFile.getNumFrames());
            }
            player = new MediaPlayer();
            player.setDataSource(playFile.getAbsolutePath());
            player.prepare();
            // Seeks in milliseconds to the chosen frame's time.
            player.seekTo((int) (waveformView.toSeconds(pos) * 1000));
            player.start();
            updateDisplay();
        } catch (Exception e) {
            // Any failure in writing, preparing or seeking releases the player and shows the
            // exception text in the status line.
            stopPlayer();
            updateStatus(this, e.toString());
        }
    }

    void stopPlayer() {
        if (player != null) player.release();
        player = null;
    }

    void showKeyboard(View view) {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    long currentTimeMillis() {
        // nanoTime is unaffected by wall-clock changes; dividing by 1,000,000 gives milliseconds.
        return System.nanoTime() / 1000000;
    }

    /** Asks for a name and whether the cut is a ringtone or a notification sound. */
    void onSave() {
        if (!viewportReady) return;
        EditText name = (EditText) getLayoutInflater().inflate(R.layout.dialog_save_name, null);
        name.setText(title);
        SaveNameDialogListener listener = new SaveNameDialogListener(this, name);
        // Ringtone and notification share one listener; Cancel has no listener and only dismisses.
        dialog = new AlertDialog.Builder(this).setTitle(R.string.editor_save_as).setView(name)
                .setPositiveButton(R.string.editor_as_ringtone, listener)
                .setNeutralButton(R.string.editor_as_notification, listener)
                .setNegativeButton(R.string.editor_cancel, null).show();
    }

    /** Writes the selected range on a background thread; kind 1 = ringtone, 2 = notification. */
    void startSave(CharSequence name, int kind) {
        // Playback stops before the background write begins.
        stopPlayer();
        saveKind = kind;
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(R.string.editor_saving);
        progressDialog.setIndeterminate(true);
        // Not cancelable, so the dialog stays up until the save thread ends it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The markers are passed as values, so moving them during the save does not change what is
        // written.
        new SaveSoundThread(this, name, startPos, endPos, kind).start();
    }

    /** Offers what to do with the saved file. */
    void saveFinished(CharSequence name, String path, int kind) {
        Uri uri = Uri.fromFile(new File(path));
        // arg1 carries the save kind to the handler.
        handler.obtainMessage(0, kind, 0, getString(R.string.editor_saved, path)).sendToTarget();
        View view = getLayoutInflater().inflate(R.layout.dialog_after_save, null);
        // Assign-to-contact and default-ringtone share one listener, which holds a
        // RingtoneContactHandler for the saved file's URI.
        SaveChoiceOnClickListener choice = new SaveChoiceOnClickListener(this, new RingtoneContactHandler(this, uri));
        view.findViewById(R.id.myTextViewAssignContact).setOnClickListener(choice);
        view.findViewById(R.id.myTextViewDefaultRingtone).setOnClickListener(choice);
        view.findViewById(R.id.myTextViewDefaultNotification).setOnClickListener(new SetRingtoneOnClickListener(this, uri));
        view.findViewById(R.id.myTextViewClose).setOnClickListener(new CloseOnClickListener(this));
        dialog = new AlertDialog.Builder(this).setTitle(name).setView(view).show();
    }

    @Override
    protected void onDestroy() {
        stopPlayer();
        // The null token drops every posted runnable and message, so no refresh or display check
        // runs after destroy.
        handler.removeCallbacksAndMessages(null);
        if (dialog != null) dialog.dismiss();
        if (progressDialog != null) progressDialog.dismiss();
        if (recordDialog != null) recordDialog.dismiss();
        keepGoing = false;
        recording = false;
        super.onDestroy();
    }

    /** Shows an error in an alert whose button closes the editor. */
    static void showErrorText(EditSoundActivity activity, Exception e, CharSequence message) {
        if (e != null) Log.e("EditSoundActivity", message.toString(), e);
        // Kept in dialog so that onDestroy dismisses it; the only button finishes the editor.
        activity.dialog = new AlertDialog.Builder(activity).setTitle(R.string.editor_error).setMessage(message)
                .setPositiveButton(android.R.string.ok, new FinishDialogListener(activity)).setCancelable(false).show();
    }

    static void showErrorId(EditSoundActivity activity, Exception e, int messageResId) {
        showErrorText(activity, e, activity.getResources().getText(messageResId));
    }

    /** A new file name from the title under Ringtones (or Notifications for kind 2); null when none is free. */
    static String getOutputPath(EditSoundActivity activity, CharSequence title, String extension) {
        // Kind 2 goes to the public Notifications directory and anything else to Ringtones.
        File dir = Environment.getExternalStoragePublicDirectory(activity.saveKind == 2 ? Environment.DIRECTORY_NOTIFICATIONS : Environment.DIRECTORY_RINGTONES);
        if (!dir.isDirectory() && !dir.mkdirs()) return null;
        // Keeps only letters, digits, spaces, dots, underscores and hyphens; "My/Song?" becomes
        // "MySong".
        String base = title.toString().replaceAll("[^\\p{L}\\p{N} ._-]", "").trim();
        // A title with nothing left after filtering still gets a file name.
        if (base.length() == 0) base = "ringtone";
        // With base "MySong" and ".wav", this tries MySong.wav, MySong1.wav and so on up to
        // MySong99.wav; it returns null when all 100 exist.
        for (int i = 0; i < 100; i++) {
            File f = new File(dir, (i == 0 ? base : base + i) + extension);
            if (!f.exists()) return f.getAbsolutePath();
        }
        return null;
    }

    /** Opens the contact list that assigns the file at path as the chosen contacts' ringtone. */
    static void assignToContact(EditSoundActivity activity, String path, Intent contactIntent) {
        // The extra is written into the intent passed in, so repeated calls with the same intent
        // overwrite the path.
        contactIntent.putExtra(ListContactActivity.EXTRA_FILE, path);
        activity.startActivity(contactIntent);
    }

    static void updateStatus(EditSoundActivity activity, CharSequence message) {
        activity.statusView.setText(message);
    }

}
