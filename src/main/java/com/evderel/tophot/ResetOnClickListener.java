/*
 * Click handler that clears pending work in the activity, sets its scroll offset back to 0 and
 * then redraws the display.
 */
package com.evderel.tophot;

import android.view.View;

class ResetOnClickListener implements View.OnClickListener {
    public void onClick(View view) {
        this.activity.clearPending();
        this.activity.scrollOffset = 0;
        this.activity.updateDisplay();
    }

    final EditSoundActivity activity;

    ResetOnClickListener(EditSoundActivity editSoundActivity) {
        this.activity = editSoundActivity;
    }
}
