/*
 * Starts playback at the current start marker by passing startPos to the activity's playFrom.
 */
package com.evderel.tophot;

import android.view.View;

class SetStartOnClickListener implements View.OnClickListener {
    final EditSoundActivity activity;

    SetStartOnClickListener(EditSoundActivity editSoundActivity) {
        this.activity = editSoundActivity;
    }

    public void onClick(View view) {
        this.activity.playFrom(this.activity.startPos);
    }
}
