/*
 * Exercises EditSoundActivity from start to end: a generated WAV is opened, its range trimmed with
 * the start field and the forward and mark-end buttons, and saved through the save dialog. The
 * saved tone is then set as the default ringtone or assigned to contacts picked in
 * ListContactActivity. waitFor alternates main-looper idling with short sleeps, so work from
 * background threads reaches the UI before asserts run. Contacts serves the contacts authority
 * from an in-memory SQLite table so the assignment can be read back. Other tests cover rejected
 * file names and a recording fed by a fixed AudioRecord source.
 */
package com.evderel.tophot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evderel.tophot.soundfile.SoundFile;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    /** In-memory stand-in for the contacts provider: one table of _id, display_name, custom_ringtone. */
    public static class Contacts extends ContentProvider {
        /**
         * Set in onCreate, which Robolectric.setupContentProvider calls, so it exists before any
         * resolver call arrives.
         */
        SQLiteDatabase db;
        @Override public boolean onCreate() {
            // A null path opens an in-memory database, so its rows live only as long as this
            // provider instance.
            db = SQLiteDatabase.create(null);
            db.execSQL("create table c(_id integer primary key, display_name text, custom_ringtone text)");
            return true;
        }
        /**
         * The uri is ignored: every query reads table c, with projection, selection, arguments and
         * sort order passed through and no grouping.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return db.query("c", p, s, a, null, null, o); }
        /**
         * Returns the given uri with the new row id appended, the form a resolver insert hands
         * back.
         */
        @Override public Uri insert(Uri u, ContentValues v) { return Uri.withAppendedPath(u, "" + db.insert("c", null, v)); }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return db.update("c", v, s, a); }
        /**
         * Deletion changes nothing and reports zero rows.
         */
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public String getType(Uri u) { return null; }
    }

    final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Polls up to 1000 times, each time idling the main looper and sleeping 10 ms, so it waits
     * about ten seconds at most. The final idle and check fail the test if the condition still
     * does not hold.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.call());
    }

    /** An 8 s, 44.1 kHz mono 16-bit sine as a WAV file. */
    File wav(String name) throws Exception {
        // Written into the app cache directory; Files.write replaces any existing file of that
        // name.
        File f = new File(ctx.getCacheDir(), name);
        // 8 s × 44100 samples/s = 352800 samples, at 2 bytes each 705600 data bytes, after a
        // 44-byte header.
        ByteBuffer b = ByteBuffer.allocate(44 + 705600).order(ByteOrder.LITTLE_ENDIAN);
        // Header fields in the little-endian WAV layout: total size 36 + 705600, a 16-byte format
        // block, format 1 (PCM), one channel, 44100 Hz, byte rate 88200 (44100 × 2), block align
        // 2, 16 bits, then data size 705600.
        b.putInt(0x46464952).putInt(36 + 705600).putInt(0x45564157).putInt(0x20746d66).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(44100).putInt(88200).putShort((short) 2).putShort((short) 16).putInt(0x61746164).putInt(705600);
        // Amplitude 8000 stays well under the 16-bit limit of 32767. At i / 20.0 radians per
        // sample, one period is 40π ≈ 125.7 samples, about 351 Hz.
        for (int i = 0; i < 352800; i++) b.putShort((short) (8000 * Math.sin(i / 20.0)));
        Files.write(f.toPath(), b.array());
        return f;
    }

    /** As PlaybackNotifier.openEditor: the data is a plain path. */
    EditSoundActivity open(String path) throws Exception {
        // A null path gives an intent with no data; FILETITLE supplies the title shown in the
        // status text, as "Song, 8.01 s" below.
        Intent i = new Intent(Intent.ACTION_EDIT, path == null ? null : Uri.parse(path), ctx, EditSoundActivity.class).putExtra("FILETITLE", "Song");
        return Robolectric.buildActivity(EditSoundActivity.class, i).setup().get();
    }

    /** Saves the current range as a ringtone named Tone and returns the written file. */
    File save(final EditSoundActivity a) throws Exception {
        // The save click creates a.dialog; its name field and positive button can only be reached
        // after it.
        a.findViewById(R.id.editSave).performClick();
        ((TextView) a.dialog.findViewById(R.id.saveName)).setText("Tone");
        ((AlertDialog) a.dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Saving finishes asynchronously, so the test waits for the status to start with "Saved"
        // instead of asserting at once.
        waitFor(() -> a.statusView.getText().toString().startsWith("Saved"));
        // The path is read as everything after the first seven characters of the status, so this
        // depends on that prefix keeping its length.
        File out = new File(a.statusView.getText().toString().substring(7));
        assertTrue(out.getPath().endsWith("Ringtones/Tone.wav"));
        return out;
    }

    /** Loads a WAV, types start 2.0 s, moves to 5 s and marks the end, saves 3 s. */
    EditSoundActivity editAndSave() throws Exception {
        // The name holds a space and '#', which Uri.parse splits off as a fragment, so this load
        // checks that the full plain path still reaches the file.
        final EditSoundActivity a = open(wav("song #1.wav").getPath());
        // The start, end and status fields are only filled once viewportReady is true.
        waitFor(() -> a.viewportReady);
        assertEquals("0.00", a.startTextField.getText().toString());
        assertEquals("8.01", a.endTextField.getText().toString());
        assertEquals("Song, 8.01 s", a.statusView.getText().toString());
        a.startTextField.requestFocus();
        // Typing into the focused start field must move startPos to the waveform position for 2.0
        // s.
        a.startTextField.setText("2.0");
        assertEquals(a.waveformView.toPosition(2.0), a.startPos);
        // From 2.0 s one forward click reaches 5 s, and mark-end puts endPos there, giving a 3 s
        // range.
        a.findViewById(R.id.editForward).performClick();
        a.findViewById(R.id.editMarkEnd).performClick();
        assertEquals(a.waveformView.toPosition(5.0), a.endPos);
        SoundFile saved = SoundFile.create(save(a).getPath(), null);
        // With 1024 samples per frame at 44100 Hz, 3 s is about 129.2 frames; the 0.03 s tolerance
        // covers rounding to whole frames, each about 0.023 s.
        assertEquals(a.endPos - a.startPos, saved.getNumFrames());
        assertEquals(3.0, saved.getNumFrames() * 1024 / 44100.0, 0.03);
        return a;
    }

    @Test
    public void editSaveAndSetDefaultRingtone() throws Exception {
        EditSoundActivity a = editAndSave();
        // a.dialog now refers to the dialog shown after saving, and its default-ringtone option is
        // clicked.
        a.dialog.findViewById(R.id.myTextViewDefaultRingtone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Read back from the system setting, which shows the saved file's uri was stored as the
        // ringtone.
        Uri tone = RingtoneManager.getActualDefaultRingtoneUri(ctx, RingtoneManager.TYPE_RINGTONE);
        assertTrue(tone.getPath().endsWith("Ringtones/Tone.wav"));
        assertEquals(a.getString(R.string.default_ringtone_success_message),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.myTextViewMessage)).getText().toString());
        assertTrue(a.isFinishing());
    }

    @Test
    public void assignToSearchedContacts() throws Exception {
        // Registered under the real contacts authority, so resolver calls from both the app and
        // the test reach the in-memory table.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // Inserted as Bob, Anna, Joan; the first-row check below expects Anna, so the list is
        // ordered by name rather than by insertion.
        for (String n : new String[]{"Bob", "Anna", "Joan"}) {
            ContentValues v = new ContentValues();
            v.put(ContactsContract.Contacts.DISPLAY_NAME, n);
            ctx.getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, v);
        }
        EditSoundActivity a = editAndSave();
        a.dialog.findViewById(R.id.myTextViewAssignContact).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(a).getNextStartedActivity();
        final ListContactActivity l = Robolectric.buildActivity(ListContactActivity.class, next).setup().get();
        waitFor(() -> l.adapter.getItemCount() == 3 && l.searchView != null);
        assertEquals("Anna", l.filteredContacts.get(0).name);
        // "AN" matches Anna and Joan but not Bob, so matching ignores case and position in the
        // name; index 1 of the filtered list is Joan.
        l.searchView.setQuery("AN", false);
        assertEquals(2, l.adapter.getItemCount());
        RecyclerView list = (RecyclerView) l.findViewById(R.id.my_recycler_view);
        // An exact 480×800 measure and layout make view holders exist; before layout,
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // One selected contact gives "Assign (1)"; confirming writes custom_ringtone into the
        // provider row read back below.
        assertEquals("Assign (1)", l.confirmView.getText().toString());
        l.confirmView.performClick();
        Cursor c = ctx.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, "display_name=?", new String[]{"Joan"}, null);
        c.moveToFirst();
        assertTrue(c.getString(c.getColumnIndex("custom_ringtone")).endsWith("Ringtones/Tone.wav"));
        assertTrue(l.isFinishing());
    }

    @Test
    public void missingOrUnsupportedExtensionShowsError() throws Exception {
        // "song" has no extension and "song.xyz" an unknown one. Neither file is created on disk;
        // the expected message depends only on the name.
        for (String name : new String[]{"song", "song.xyz"}) {
            final EditSoundActivity a = open(new File(ctx.getCacheDir(), name).getPath());
            waitFor(() -> a.dialog != null);
            // The bad-extension message ends with a space and the rejected extension.
            String message = name.equals("song") ? a.getString(R.string.no_extension_error) : a.getString(R.string.bad_extension_error) + " xyz";
            assertEquals(message, shadowOf((AlertDialog) a.dialog).getMessage().toString());
            ((AlertDialog) a.dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Idling lets the dismiss handler run before checking that the editor finishes.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(a.isFinishing());
        }
    }

    @Test
    public void recordingCanBeSaved() throws Exception {
        // Each read fills 441 ramp samples (at most 440 × 70 = 30800, within a short) and sleeps 5
        // ms, so audio builds up over real time rather than all at once.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override public int readInShortArray(short[] data, int off, int size, boolean blocking) {
                for (int i = 0; i < 441; i++) data[off + i] = (short) (i * 70);
                try { Thread.sleep(5); } catch (InterruptedException e) { }
                return 441;
            }
        });
        final EditSoundActivity a = open(wav("song.wav").getPath());
        waitFor(() -> a.viewportReady);
        a.findViewById(R.id.editRecord).performClick();
        // More than two seconds have been recorded; the label still starts with "0:0" because it
        // is under ten seconds.
        waitFor(() -> a.elapsedSeconds > 2);
        assertTrue(a.elapsedLabel.getText().toString().startsWith("0:0"));
        a.recordDialog.findViewById(R.id.recordPause).performClick();
        // After pausing, the test waits for viewportReady again before playing or saving.
        waitFor(() -> a.viewportReady);
        File played = new File(ctx.getCacheDir(), "record.wav");
        // Robolectric's MediaPlayer shadow needs media info registered for a data source before it
        // can be prepared; here record.wav in the cache gets a 2000 ms duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(played.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        a.findViewById(R.id.editPlay).performClick();
        // Play must use the recording file rather than the opened song.
        assertTrue(a.player.isPlaying() && a.playFile.equals(played));
        // Over 80 frames (80 × 1024 / 44100 ≈ 1.86 s) shows the saved range holds the recording.
        assertTrue(SoundFile.create(save(a).getPath(), null).getNumFrames() > 80);
    }
}
