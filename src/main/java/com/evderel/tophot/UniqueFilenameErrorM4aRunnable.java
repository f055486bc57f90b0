/*
 * Reports on the UI thread that no unused file name was found for the M4A output.
 */
package com.evderel.tophot;

class UniqueFilenameErrorM4aRunnable implements Runnable {
    final SaveSoundThread owner;

    UniqueFilenameErrorM4aRunnable(SaveSoundThread owner) {
        this.owner = owner;
    }

    public void run() {
        EditSoundActivity.showErrorId(
                owner.activity, new Exception(), R.string.no_unique_filename);
    }
}
