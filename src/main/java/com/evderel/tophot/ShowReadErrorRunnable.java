/*
 * Reports a load exception on the UI thread, pairing the caught exception with the read-error
 * text.
 */
package com.evderel.tophot;

class ShowReadErrorRunnable implements Runnable {
    final LoadSoundFileThread owner;
    final Exception e;

    ShowReadErrorRunnable(LoadSoundFileThread owner, Exception e) {
        this.owner = owner;
        this.e = e;
    }

    public void run() {
        EditSoundActivity.showErrorText(owner.activity, e, owner.activity.getResources().getText(R.string.read_error));
    }
}
