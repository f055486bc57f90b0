/*
 * Reports that a saved file could not be read back, on the UI thread, pairing the caught exception
 * with the generic write-error text.
 */
package com.evderel.tophot;

class ShowExceptionErrorRunnable implements Runnable {
    final SaveSoundThread owner;
    final Exception exception;

    ShowExceptionErrorRunnable(SaveSoundThread owner, Exception exception) {
        this.owner = owner;
        this.exception = exception;
    }

    public void run() {
        EditSoundActivity.showErrorText(
                owner.activity, exception, owner.activity.getResources().getText(R.string.write_error));
    }
}
