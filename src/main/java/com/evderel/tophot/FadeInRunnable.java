/*
 * Marks fadeFinished and sets the end time field back to full opacity.
 */
package com.evderel.tophot;

class FadeInRunnable implements Runnable {
    final EditSoundActivity activity;

    FadeInRunnable(EditSoundActivity editSoundActivity) {
        this.activity = editSoundActivity;
    }

    public void run() {
        this.activity.fadeFinished = true;
        this.activity.endTextField.setAlpha(1.0f);
    }
}
