/*
 * Keeps the equalizer switch, the stored setting and the live equalizer effect in step. Each
 * toggle first saves the new state, then enables or disables the effect, then refreshes the
 * activity's controls to match.
 */
package com.evderel.tophot;

import android.widget.CompoundButton;

import com.evderel.tophot.support.SettingsStore;

class EqualizerEnabledChangeListener implements CompoundButton.OnCheckedChangeListener {
    final EqualizerActivity activity;

    EqualizerEnabledChangeListener(EqualizerActivity equalizerActivity) {
        this.activity = equalizerActivity;
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        SettingsStore.setEqualizerEnabled(this.activity, isChecked);
        this.activity.equalizer.setEnabled(isChecked);
        this.activity.updateControls();
    }
}
