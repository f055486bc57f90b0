/*
 * Handles the big play/pause button. It takes its new state from what the button currently shows,
 * then updates both buttons, stores the flag and broadcasts it. The mini player is updated
 * directly, so the two controls stay in step.
 */
package com.evderel.tophot;

import android.view.View;

import com.evderel.tophot.support.PlaybackNotifier;
import com.evderel.tophot.support.SettingsStore;

class PlayPauseClickListener implements View.OnClickListener {
    final MusicPlayerActivity activity;

    PlayPauseClickListener(MusicPlayerActivity activity) {
        this.activity = activity;
    }

    /**
     * Flips the button and the mini player's toggle, stores the state and tells the service.
     */
    @Override
    public void onClick(View v) {
        // The new state is the opposite of what the button shows. Example: showing playing leads
        // to play false.
        boolean play = !activity.playPauseView.isPlaying();
        if (play) {
            activity.playPauseView.showPlaying();
        } else {
            activity.playPauseView.showPaused();
        }
        activity.musicPlayer.setPlay(play);
        SettingsStore.setPlaying(activity, play);
        PlaybackNotifier.sendPlayPauseBroadcast(activity, play);
    }
}
