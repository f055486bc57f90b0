/*
 * Clears the recording flag, so RecordProgressListener returns false and the recording loop is
 * told to stop. It does not request a finish.
 */
package com.evderel.tophot;

import android.view.View;

class PauseOnClickListener implements View.OnClickListener {
    final EditSoundActivity activity;

    PauseOnClickListener(EditSoundActivity editSoundActivity) {
        this.activity = editSoundActivity;
    }

    public void onClick(View view) {
        this.activity.recording = false;
    }
}
