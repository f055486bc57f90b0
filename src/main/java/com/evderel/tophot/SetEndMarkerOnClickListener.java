/*
 * Once the viewport is ready, moves the end marker to the current viewport offset and redraws. The
 * offset is divided by 1000 into the unit that toPosition takes, so 12500 becomes 12.5.
 */
package com.evderel.tophot;

import android.view.View;

class SetEndMarkerOnClickListener implements View.OnClickListener {
    final EditSoundActivity activity;

    SetEndMarkerOnClickListener(EditSoundActivity editSoundActivity) {
        this.activity = editSoundActivity;
    }

    public void onClick(View view) {
        if (this.activity.viewportReady) {
            this.activity.endPos = this.activity.waveformView.toPosition(this.activity.viewport.getOffset() / 1000.0);
            this.activity.updateDisplay();
            this.activity.updateMarkers();
        }
    }
}
