/*
 * Click handler that sends a button tap through the activity's back-press handling, so it acts
 * like the system back key.
 */
package com.evderel.tophot;

import android.view.View;

class BackOnClickListener implements View.OnClickListener {
    final EditSoundActivity activity;

    BackOnClickListener(EditSoundActivity editSoundActivity) {
        this.activity = editSoundActivity;
    }

    public void onClick(View view) {
        this.activity.onBackPressed();
    }
}
