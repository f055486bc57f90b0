/*
 * Reacts to the mini player's play toggle. It does not call musicPlayer.setPlay, unlike
 * PlayPauseClickListener, because the toggle itself already shows the new state.
 */
package com.evderel.tophot;

import com.evderel.tophot.listener.OnToggleListener;
import com.evderel.tophot.support.PlaybackNotifier;
import com.evderel.tophot.support.SettingsStore;

class PlayerCheckChangeListener implements OnToggleListener {
    final MusicPlayerActivity activity;

    PlayerCheckChangeListener(MusicPlayerActivity activity) {
        this.activity = activity;
    }

    /**
     * The mini player's toggle: mirrors it on the big button, stores it and tells the service.
     */
    @Override
    public void onToggle(boolean play) {
        if (play) {
            activity.playPauseView.showPlaying();
        } else {
            activity.playPauseView.showPaused();
        }
        SettingsStore.setPlaying(activity, play);
        PlaybackNotifier.sendPlayPauseBroadcast(activity, play);
    }
}
