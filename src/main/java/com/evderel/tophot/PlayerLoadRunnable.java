package com.evderel.tophot;

/**
 * Runnable that only calls refreshPlayerState on the activity when run.
 */
class PlayerLoadRunnable implements Runnable {
    final MusicPlayerActivity activity;

    PlayerLoadRunnable(MusicPlayerActivity activity) {
        this.activity = activity;
    }

    /**
     * Redraws the player from the state the service shares.
     */
    @Override
    public void run() {
        activity.refreshPlayerState();
    }
}
