/*
 * Receives status messages: arg1 is stored as the activity's status code, then the text in obj is
 * passed to updateStatus. obj must be a CharSequence or null.
 */
package com.evderel.tophot;

import android.os.Handler;
import android.os.Message;

class StatusMessageHandler extends Handler {
    final EditSoundActivity activity;

    StatusMessageHandler(EditSoundActivity editSoundActivity) {
        this.activity = editSoundActivity;
    }

    public void handleMessage(Message msg) {
        CharSequence msgString = (CharSequence) msg.obj;
        this.activity.statusCode = msg.arg1;
        EditSoundActivity.updateStatus(this.activity, msgString);
    }
}
