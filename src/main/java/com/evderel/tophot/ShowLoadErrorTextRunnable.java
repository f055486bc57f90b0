/*
 * Shows the stored load error text in the error view; it runs on the UI thread after the loader
 * sets errorText.
 */
package com.evderel.tophot;

class ShowLoadErrorTextRunnable implements Runnable {
    final LoadSoundFileThread owner;

    ShowLoadErrorTextRunnable(LoadSoundFileThread owner) {
        this.owner = owner;
    }

    public void run() {
        owner.activity.errorView.setText(
                owner.activity.errorText);
    }
}
