/*
 * Runs on the music player activity and makes its loadingProgress view invisible, keeping no state
 * of its own.
 */
package com.evderel.tophot;

import android.view.View;

class HideLoadingRunnable implements Runnable {
    final MusicPlayerActivity activity;

    HideLoadingRunnable(MusicPlayerActivity activity) {
        this.activity = activity;
    }

    /**
     * Hides the loading spinner again, as initViews leaves it.
     */
    @Override
    public void run() {
        activity.loadingProgress.setVisibility(View.INVISIBLE);
    }
}
