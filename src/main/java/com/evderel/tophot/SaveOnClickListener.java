/*
 * Click handler that starts the activity's save flow through onSave.
 */
package com.evderel.tophot;

import android.view.View;

class SaveOnClickListener implements View.OnClickListener {
    final EditSoundActivity activity;

    SaveOnClickListener(EditSoundActivity editSoundActivity) {
        this.activity = editSoundActivity;
    }

    public void onClick(View view) {
        this.activity.onSave();
    }
}
