/*
 * Shows the stored error text in the error view after a saved file fails to read back; it runs on
 * the UI thread.
 */
package com.evderel.tophot;

class SetSaveErrorTextOnFailRunnable implements Runnable {
    final SaveSoundThread owner;

    SetSaveErrorTextOnFailRunnable(SaveSoundThread owner) {
        this.owner = owner;
    }

    public void run() {
        owner.activity.errorView.setText(owner.activity.errorText);
    }
}
