/*
 * Switches the sound editor from the loaded file to a new recording. It stops what is playing and
 * cancels pending redraws. It then marks the old viewport as unusable, drops the play file and
 * names the result before recording starts.
 */
package com.evderel.tophot;

import android.view.View;

class RecordOnClickListener implements View.OnClickListener {
    final EditSoundActivity activity;

    RecordOnClickListener(EditSoundActivity editSoundActivity) {
        this.activity = editSoundActivity;
    }

    /**
     * Records a new sound in place of the shown one; it is then edited, played and saved like a
     * loaded file.
     */
    public void onClick(View view) {
        this.activity.stopPlayer();
        // Removes queued updateRunnable posts so no pending redraw runs against the sound being
        // replaced.
        this.activity.handler.removeCallbacks(this.activity.updateRunnable);
        this.activity.viewportReady = false;
        this.activity.playFile = null;
        this.activity.title = this.activity.getString(R.string.editor_record_name);
        this.activity.startRecording();
    }
}
