/*
 * Redraws the edit activity's display when run, so a redraw can be posted to a handler.
 */
package com.evderel.tophot;

class UpdateDisplayRunnable implements Runnable {
    final EditSoundActivity activity;

    UpdateDisplayRunnable(EditSoundActivity editSoundActivity) {
        this.activity = editSoundActivity;
    }

    public void run() {
        this.activity.updateDisplay();
    }
}
