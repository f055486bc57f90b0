package com.evderel.tophot;

import android.content.Intent;

import com.evderel.tophot.listener.OnToggleListener;

/**
 * Opens the equalizer screen whenever the mini player's function button reports a change. The
 * toggle state it receives is ignored.
 */
class PlayerFunctionCheckListener implements OnToggleListener {
    final MusicPlayerActivity activity;

    PlayerFunctionCheckListener(MusicPlayerActivity activity) {
        this.activity = activity;
    }

    /**
     * The mini player's function button opens the equalizer.
     */
    @Override
    public void onToggle(boolean state) {
        activity.startActivity(new Intent(activity, EqualizerActivity.class));
    }
}
