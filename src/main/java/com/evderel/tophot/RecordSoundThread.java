/*
 * Records a new sound off the UI thread through SoundFile.create and builds its viewport. A null
 * result or an exception dismisses the record dialog and posts an error; otherwise the thread
 * either finishes the activity or posts post-load setup.
 */
package com.evderel.tophot;

import com.evderel.tophot.soundfile.SoundFile;

class RecordSoundThread extends Thread {
    final EditSoundActivity activity;
    final SoundFile.ProgressListener listener;

    RecordSoundThread(EditSoundActivity editSoundActivity, SoundFile.ProgressListener listener) {
        this.activity = editSoundActivity;
        this.listener = listener;
    }

    public void run() {
        try {
            // RecordProgressListener controls how long this call keeps recording, through the
            // recording flag.
            this.activity.soundFile = SoundFile.create(this.listener);
            if (this.activity.soundFile == null) {
                this.activity.recordDialog.dismiss();
                this.activity.handler.post(new RecordErrorRunnable(this));
                return;
            }
            this.activity.viewport = new ViewportScale(this.activity.soundFile);
        } catch (Exception e) {
            this.activity.recordDialog.dismiss();
            e.printStackTrace();
            this.activity.errorText = e.toString();
            this.activity.runOnUiThread(new SetRecordErrorTextRunnable(this));
            this.activity.handler.post(new ShowRecordExceptionRunnable(this, e));
            return;
        }
        this.activity.recordDialog.dismiss();
        // StopOnClickListener sets finishRequested, so Stop closes the activity, while Pause leads
        // on to editing the recording.
        if (this.activity.finishRequested) {
            this.activity.finish();
            return;
        }
        this.activity.handler.post(new ContinueRecordRunnable(this));
    }
}
