/*
 * Shows the record error text when recording produced no sound file; the new Exception carries no
 * details.
 */
package com.evderel.tophot;

class RecordErrorRunnable implements Runnable {
    final RecordSoundThread owner;

    RecordErrorRunnable(RecordSoundThread owner) {
        this.owner = owner;
    }

    public void run() {
        EditSoundActivity.showErrorText(owner.activity, new Exception(), owner.activity.getResources().getText(R.string.record_error));
    }
}
