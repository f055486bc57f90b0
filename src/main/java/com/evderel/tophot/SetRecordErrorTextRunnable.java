/*
 * Shows the stored recording error text in the error view; it runs on the UI thread after
 * RecordSoundThread sets errorText.
 */
package com.evderel.tophot;

class SetRecordErrorTextRunnable implements Runnable {
    final RecordSoundThread owner;

    SetRecordErrorTextRunnable(RecordSoundThread owner) {
        this.owner = owner;
    }

    public void run() {
        owner.activity.errorView.setText(owner.activity.errorText);
    }
}
