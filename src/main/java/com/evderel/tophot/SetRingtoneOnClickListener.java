/*
 * Keeps the uri of a saved file and applies it as a system sound setting with RingtoneManager on
 * click. Android requires permission to write system settings for this call.
 */
package com.evderel.tophot;

import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;

class SetRingtoneOnClickListener implements View.OnClickListener {
    final EditSoundActivity activity;
    final Uri uri;

    SetRingtoneOnClickListener(EditSoundActivity editSoundActivity, Uri uri) {
        this.activity = editSoundActivity;
        this.uri = uri;
    }

    public void onClick(View view) {
        // Sets the default notification sound and then closes.
        RingtoneManager.setActualDefaultRingtoneUri(this.activity, RingtoneManager.TYPE_NOTIFICATION, this.uri);
        this.activity.finish();
    }
}
