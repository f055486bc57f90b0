package com.evderel.tophot;

import android.view.View;

import com.evderel.tophot.support.SettingsStore;

/**
 * Flips shuffle in settings from the stored value, not the button's look, and redraws the button
 * background to match.
 */
class ShuffleClickListener implements View.OnClickListener {
    final MusicPlayerActivity activity;

    ShuffleClickListener(MusicPlayerActivity activity) {
        this.activity = activity;
    }

    /**
     * Flips and stores shuffle; the button turns white when on, grey when off.
     */
    @Override
    public void onClick(View v) {
        boolean shuffle = !SettingsStore.isShuffle(activity);
        SettingsStore.setShuffle(activity, shuffle);
        activity.shuffleButton.setBackgroundResource(shuffle ? R.drawable.ic_shuffle__white : R.drawable.ic_shuffle_grey);
    }
}
