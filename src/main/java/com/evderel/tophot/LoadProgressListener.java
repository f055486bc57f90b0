/*
 * Updates the progress dialog at most once every 100 ms while a file loads, and returns keepGoing
 * so that a cancel stops the load.
 */
package com.evderel.tophot;

import com.evderel.tophot.soundfile.SoundFile;

class LoadProgressListener implements SoundFile.ProgressListener {
    final EditSoundActivity activity;

    LoadProgressListener(EditSoundActivity editSoundActivity) {
        this.activity = editSoundActivity;
    }

    public boolean reportProgress(double fractionComplete) {
        long now = this.activity.currentTimeMillis();
        // Example: a dialog max of 100 and a fraction of 0.42 set 42. Calls within 100 ms of the
        // last update skip the redraw but still return keepGoing.
        if (now - this.activity.lastProgressUpdate > 100) {
            this.activity.progressDialog.setProgress((int) (this.activity.progressDialog.getMax() * fractionComplete));
            this.activity.lastProgressUpdate = now;
        }
        return this.activity.keepGoing;
    }
}
