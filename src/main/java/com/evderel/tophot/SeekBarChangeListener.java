package com.evderel.tophot;

import android.widget.SeekBar;

/**
 * Maps seek bar moves to playback positions in ms.
 */
class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    final MusicPlayerActivity activity;

    SeekBarChangeListener(MusicPlayerActivity activity) {
        this.activity = activity;
    }

    /**
     * A move by the user seeks playback to that position (ms); redraws from the service do not.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            activity.seekTo(progress);
        }
    }

    /**
     * Touch start and stop need no handling; seeking happens on each user move.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
