/*
 * Loads the input file off the UI thread and stores the resulting SoundFile and its ViewportScale
 * on the activity. A null result becomes an extension error, an exception becomes a read error,
 * and a finished load posts post-load setup unless keepGoing was cleared. Each of these paths
 * dismisses the progress dialog first.
 */
package com.evderel.tophot;

import com.evderel.tophot.soundfile.SoundFile;

class LoadSoundFileThread extends Thread {
    final EditSoundActivity activity;
    final SoundFile.ProgressListener listener;

    LoadSoundFileThread(EditSoundActivity editSoundActivity, SoundFile.ProgressListener listener) {
        this.activity = editSoundActivity;
        this.listener = listener;
    }

    public void run() {
        try {
            // LoadProgressListener reports progress during this call; the result is written to the
            // activity because later runnables read it from there.
            this.activity.soundFile = SoundFile.create(this.activity.inputFile.getAbsolutePath(), this.listener);
            if (this.activity.soundFile == null) {
                this.activity.progressDialog.dismiss();
                String[] components = this.activity.inputFile.getName().toLowerCase().split("\\.");
                // Example: "song.xyz" splits into [song, xyz] and gives the bad-extension text
                // followed by " xyz"; a name with no dot, such as "song", gives the no-extension
                // text.
                String result = components.length < 2 ? this.activity.getResources().getString(R.string.no_extension_error) : this.activity.getResources().getString(R.string.bad_extension_error) + " " + components[components.length - 1];
                this.activity.handler.post(new ShowLoadErrorRunnable(this, result));
                return;
            }
            this.activity.viewport = new ViewportScale(this.activity.soundFile);
        } catch (Exception e) {
            this.activity.progressDialog.dismiss();
            e.printStackTrace();
            activity.errorText = e.toString();
            // The error text goes to the error view through runOnUiThread, and the error report is
            // posted separately through the handler.
            activity.runOnUiThread(new ShowLoadErrorTextRunnable(this));
            activity.handler.post(new ShowReadErrorRunnable(this, e));
            return;
        }
        activity.progressDialog.dismiss();
        // A cleared keepGoing means the load was cancelled: the activity finishes only when
        // finishRequested is also set, and otherwise nothing further happens.
        if (activity.keepGoing) {
            activity.handler.post(new ContinueLoadedRunnable(this));
        } else if (activity.finishRequested) {
            activity.finish();
        }

    }
}
