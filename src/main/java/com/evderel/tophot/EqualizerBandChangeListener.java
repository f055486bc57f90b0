/*
 * Listens to one equalizer band's bar and turns its progress back into a millibel level, which it
 * stores in SettingsStore and applies to the live Equalizer.
 */
package com.evderel.tophot;

import android.widget.SeekBar;

import com.evderel.tophot.support.SettingsStore;

class EqualizerBandChangeListener implements SeekBar.OnSeekBarChangeListener {
    final EqualizerActivity activity;
    final short band;

    EqualizerBandChangeListener(EqualizerActivity equalizerActivity, short band) {
        this.activity = equalizerActivity;
        this.band = band;
    }

    /** A user move saves and applies the band's level, shows it, and turns the preset to Custom (row 0). */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes from setProgress, as in refreshBands, are skipped so that they store nothing.
        if (fromUser) {
            // With minLevel -1500, progress 1800 gives 300 mB.
            int level = this.activity.minLevel + progress;
            SettingsStore.setEqBand(this.activity, this.band, level);
            this.activity.equalizer.setBandLevel(this.band, (short) level);
            this.activity.refreshBandLabels();
            // Any manual band change means the bands no longer follow a preset.
            this.activity.presetSpinner.setSelection(0);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
