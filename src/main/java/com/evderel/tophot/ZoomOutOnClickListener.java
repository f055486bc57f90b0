/*
 * Click handler that zooms the waveform view out through the activity's zoomOut.
 */
package com.evderel.tophot;

import android.view.View;

class ZoomOutOnClickListener implements View.OnClickListener {
    final EditSoundActivity activity;

    ZoomOutOnClickListener(EditSoundActivity editSoundActivity) {
        this.activity = editSoundActivity;
    }


    public void onClick(View view) {
        this.activity.zoomOut();
    }
}
