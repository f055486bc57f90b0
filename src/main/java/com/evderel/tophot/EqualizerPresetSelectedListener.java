/*
 * Applies a chosen equalizer preset to five bands, storing each level and pushing it to the
 * effect, then refreshes the band views and labels and records the chosen position.
 */
package com.evderel.tophot;

import android.view.View;
import android.widget.AdapterView;

import com.evderel.tophot.support.SettingsStore;

class EqualizerPresetSelectedListener implements AdapterView.OnItemSelectedListener {
    final EqualizerActivity activity;

    EqualizerPresetSelectedListener(EqualizerActivity equalizerActivity) {
        this.activity = equalizerActivity;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 leaves the band levels as they are; only the refresh and the saved preset
        // index apply.
        if (position != 0) {
            for (int i = 0; i < 5; i++) {
                // Maps a 0 to 100 preset percentage onto the device band range: with min -1500 and
                // max 1500, 60 gives -1500 + 3000*60/100 = 300. Each presetLevels row needs at
                // least five entries.
                int level = this.activity.minLevel + (((this.activity.maxLevel - this.activity.minLevel) * this.activity.presetLevels[position][i]) / 100);
                SettingsStore.setEqBand(this.activity, i, level);
                this.activity.equalizer.setBandLevel((short) i, (short) level);
            }
        }
        this.activity.refreshBands();
        this.activity.refreshBandLabels();
        this.activity.refreshStrengthLabels();
        SettingsStore.setPreset(this.activity, position);
    }

    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
