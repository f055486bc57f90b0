/*
 * Stops recording and also sets finishRequested, so RecordSoundThread closes the activity instead
 * of opening the recording.
 */
package com.evderel.tophot;

import android.view.View;

class StopOnClickListener implements View.OnClickListener {
    final EditSoundActivity activity;

    StopOnClickListener(EditSoundActivity editSoundActivity) {
        this.activity = editSoundActivity;
    }

    public void onClick(View view) {
        this.activity.recording = false;
        this.activity.finishRequested = true;
    }
}
