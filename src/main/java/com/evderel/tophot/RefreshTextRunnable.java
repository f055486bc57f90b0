/*
 * UI task that copies changed start and end positions into their text fields as formatted times,
 * then schedules the activity's updateRunnable to run 100 ms later.
 */
package com.evderel.tophot;

class RefreshTextRunnable implements Runnable {
    final EditSoundActivity activity;

    RefreshTextRunnable(EditSoundActivity editSoundActivity) {
        this.activity = editSoundActivity;
    }

    public void run() {
        // A focused field is skipped so that text being typed is not overwritten; shownStartPos
        // keeps its old value, so the update happens once focus leaves the field.
        if (this.activity.startPos != this.activity.shownStartPos && !this.activity.startTextField.hasFocus()) {
            this.activity.startTextField.setText(this.activity.formatTime(this.activity.startPos));
            this.activity.shownStartPos = this.activity.startPos;
        }
        if (this.activity.endPos != this.activity.shownEndPos && !this.activity.endTextField.hasFocus()) {
            this.activity.endTextField.setText(this.activity.formatTime(this.activity.endPos));
            this.activity.shownEndPos = this.activity.endPos;
        }
        // Reposts on every run, so the cycle repeats every 100 ms until the callback is removed
        // from the handler.
        this.activity.handler.postDelayed(this.activity.updateRunnable, 100);
    }
}
