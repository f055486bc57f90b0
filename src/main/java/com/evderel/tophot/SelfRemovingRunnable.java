/*
 * Tells the player activity that its adapter data changed, then removes any further pending posts
 * of itself from the handler.
 */
package com.evderel.tophot;

class SelfRemovingRunnable implements Runnable {
    final MusicPlayerActivity target;

    SelfRemovingRunnable(MusicPlayerActivity activity) {
        this.target = activity;
    }

    public void run() {
        this.target.notifyAdapterChanged();
        this.target.handler.removeCallbacks(this);
    }
}
