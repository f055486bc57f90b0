/*
 * Shows the extension error message built by LoadSoundFileThread, with a new Exception that
 * carries no details.
 */
package com.evderel.tophot;

class ShowLoadErrorRunnable implements Runnable {
    final LoadSoundFileThread owner;
    final String message;

    ShowLoadErrorRunnable(LoadSoundFileThread owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    public void run() {
        EditSoundActivity.showErrorText(owner.activity, new Exception(), message);
    }
}
