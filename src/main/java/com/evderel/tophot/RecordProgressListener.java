/*
 * While recording, receives the elapsed seconds, refreshes the time label on the UI thread at most
 * every 5 ms, and keeps recording only while the recording flag is set.
 */
package com.evderel.tophot;

import com.evderel.tophot.soundfile.SoundFile;

class RecordProgressListener implements SoundFile.ProgressListener {
    final EditSoundActivity activity;

    RecordProgressListener(EditSoundActivity editSoundActivity) {
        this.activity = editSoundActivity;
    }

    public boolean reportProgress(double elapsedTime) {
        long now = this.activity.currentTimeMillis();
        if (now - this.activity.lastLabelUpdate > 5) {
            // Elapsed time is stored on the activity before posting, because
            // UpdateTimeLabelRunnable reads it from there.
            this.activity.elapsedSeconds = elapsedTime;
            this.activity.runOnUiThread(new UpdateTimeLabelRunnable(this));
            this.activity.lastLabelUpdate = now;
        }
        return this.activity.recording;
    }
}
