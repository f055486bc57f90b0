package com.evderel.tophot;

import com.evderel.tophot.componentui.CircularSeekBar;
import com.evderel.tophot.support.SettingsStore;

class VirtualizerStrengthChangeListener implements CircularSeekBar.SeekBarChangeListener {
    final EqualizerActivity activity;

    VirtualizerStrengthChangeListener(EqualizerActivity equalizerActivity) {
        this.activity = equalizerActivity;
    }

    public void onStartTracking(CircularSeekBar circularSeekBar) {
    }

    public void onProgressChanged(CircularSeekBar circularSeekBar, int i, boolean b) {
        // Acts only when the flag is set; strength 0 disables the bar, any positive value enables
        // it, and the value is saved and shown under the dial.
        if (b) {
            this.activity.virtualizer.setEnabled(i > 0);
            this.activity.virtualizer.setStrength((short) i);
            SettingsStore.setVirtualizer(this.activity, i);
            this.activity.refreshStrengthLabels();
        }
    }

    public void onStopTracking(CircularSeekBar circularSeekBar) {
    }
}
