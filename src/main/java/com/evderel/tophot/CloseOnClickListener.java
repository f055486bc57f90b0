/*
 * Click handler that closes the edit activity directly with finish(), without going through the
 * back-press handling.
 */
package com.evderel.tophot;

import android.view.View;

class CloseOnClickListener implements View.OnClickListener {
    final EditSoundActivity activity;

    CloseOnClickListener(EditSoundActivity editSoundActivity) {
        this.activity = editSoundActivity;
    }

    public void onClick(View view) {
        this.activity.finish();
    }
}
