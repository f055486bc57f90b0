/*
 * Reports on the UI thread that no unused file name was found for the WAV fallback output.
 */
package com.evderel.tophot;

class UniqueFilenameErrorWavRunnable implements Runnable {
    final SaveSoundThread owner;

    UniqueFilenameErrorWavRunnable(SaveSoundThread owner) {
        this.owner = owner;
    }

    public void run() {
        EditSoundActivity.showErrorId(
                owner.activity, new Exception(), R.string.no_unique_filename);
    }
}
