/*
 * Shows the stored error text in the error view after a WAV write fails; it runs on the UI thread.
 */
package com.evderel.tophot;

class SetSaveErrorTextRunnable implements Runnable {
    final SaveSoundThread owner;

    SetSaveErrorTextRunnable(SaveSoundThread owner) {
        this.owner = owner;
    }

    public void run() {
        owner.activity.errorView.setText(owner.activity.errorText);
    }
}
