/*
 * Closes the player. It clears the stored playing flag and broadcasts a delete. It then removes
 * the drag view and footer from layout and hides the sliding panel, so no player controls remain
 * on screen.
 */
package com.evderel.tophot;

import android.view.View;

import com.evderel.tophot.support.PlaybackNotifier;
import com.evderel.tophot.support.SettingsStore;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

class PlayerCloseClickListener implements View.OnClickListener {
    final MusicPlayerActivity activity;

    PlayerCloseClickListener(MusicPlayerActivity activity) {
        this.activity = activity;
    }

    /**
     * Stops playback and the service, then hides the player as the activity does.
     */
    @Override
    public void onClick(View v) {
        // The flag is stored as false before the broadcast, so anything reading settings after the
        // delete sees playback off.
        SettingsStore.setPlaying(activity, false);
        PlaybackNotifier.sendDeleteBroadcast(activity);
        activity.findViewById(R.id.dragView).setVisibility(View.GONE);
        activity.findViewById(R.id.myViewFooter).setVisibility(View.GONE);
        activity.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
    }
}
