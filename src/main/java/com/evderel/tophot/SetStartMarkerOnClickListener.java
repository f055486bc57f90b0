/*
 * Once the viewport is ready, moves the start marker to the current viewport offset and redraws.
 * The offset is divided by 1000 into the unit that toPosition takes, so 4000 becomes 4.0.
 */
package com.evderel.tophot;

import android.view.View;

class SetStartMarkerOnClickListener implements View.OnClickListener {
    final EditSoundActivity activity;

    SetStartMarkerOnClickListener(EditSoundActivity editSoundActivity) {
        this.activity = editSoundActivity;
    }

    public void onClick(View view) {
        if (this.activity.viewportReady) {
            this.activity.startPos = this.activity.waveformView.toPosition(this.activity.viewport.getOffset() / 1000.0);
            this.activity.updateDisplay();
        }
    }
}
