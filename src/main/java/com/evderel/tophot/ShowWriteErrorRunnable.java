/*
 * Shows a WAV write failure with the message chosen by SaveSoundThread. The exception is null for
 * a full disk and the caught exception otherwise.
 */
package com.evderel.tophot;

class ShowWriteErrorRunnable implements Runnable {
    final SaveSoundThread owner;
    final Exception exception;
    final CharSequence message;

    ShowWriteErrorRunnable(SaveSoundThread owner, Exception exception, CharSequence message) {
        this.owner = owner;
        this.exception = exception;
        this.message = message;
    }

    public void run() {
        EditSoundActivity.showErrorText(
                owner.activity, exception, message);
    }
}
