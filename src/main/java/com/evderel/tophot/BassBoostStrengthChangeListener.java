package com.evderel.tophot;

import com.evderel.tophot.componentui.CircularSeekBar;
import com.evderel.tophot.support.SettingsStore;

class BassBoostStrengthChangeListener implements CircularSeekBar.SeekBarChangeListener {
    final EqualizerActivity activity;

    BassBoostStrengthChangeListener(EqualizerActivity equalizerActivity) {
        this.activity = equalizerActivity;
    }

    public void onStartTracking(CircularSeekBar circularSeekBar) {
    }

    public void onProgressChanged(CircularSeekBar circularSeekBar, int i, boolean b) {
        // Acts only when the flag is set; strength 0 disables the bar, any positive value enables
        // it, and the value is saved and shown under the dial.
        if (b) {
            this.activity.bassBoost.setEnabled(i > 0);
            this.activity.bassBoost.setStrength((short) i);
            SettingsStore.setBassBoost(this.activity, i);
            this.activity.refreshStrengthLabels();
        }
    }

    public void onStopTracking(CircularSeekBar circularSeekBar) {
    }
}
