/*
 * Click handler that zooms the waveform view in through the activity's zoomIn.
 */
package com.evderel.tophot;

import android.view.View;

class ZoomInOnClickListener implements View.OnClickListener {
    final EditSoundActivity activity;

    ZoomInOnClickListener(EditSoundActivity editSoundActivity) {
        this.activity = editSoundActivity;
    }


    public void onClick(View view) {
        this.activity.zoomIn();
    }
}
