/*
 * Stores the repeat button's new mode in settings; nothing else changes here.
 */
package com.evderel.tophot;

import com.evderel.tophot.componentui.RepeatButton;
import com.evderel.tophot.support.SettingsStore;

class RepeatClickListener implements RepeatButton.OnRepeatButtonClickListener {
    final MusicPlayerActivity activity;

    RepeatClickListener(MusicPlayerActivity activity) {
        this.activity = activity;
    }

    /**
     * Stores the mode the button switched to (0 off, 1 all, 2 one).
     */
    @Override
    public void onRepeatButtonClick(int mode) {
        SettingsStore.setRepeatMode(activity, mode);
    }
}
