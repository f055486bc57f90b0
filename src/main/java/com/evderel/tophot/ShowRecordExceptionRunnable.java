/*
 * Reports an exception thrown while recording, on the UI thread, pairing the caught exception with
 * the record-error text.
 */
package com.evderel.tophot;

class ShowRecordExceptionRunnable implements Runnable {
    final RecordSoundThread owner;
    final Exception exception;

    ShowRecordExceptionRunnable(RecordSoundThread owner, Exception exception) {
        this.owner = owner;
        this.exception = exception;
    }

    public void run() {
        EditSoundActivity.showErrorText(owner.activity, exception, owner.activity.getResources().getText(R.string.record_error));
    }
}
