/*
 * Acts on the option the user picks for a saved sound, read from the message's arg1 as a view id.
 * The handler holds the uri of the saved file and uses it for the contact or default ringtone
 * choice.
 */
package com.evderel.tophot;

import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.evderel.tophot.support.ToastHelper;

class RingtoneContactHandler extends Handler {
    final EditSoundActivity activity;
    final Uri uri;

    RingtoneContactHandler(EditSoundActivity editSoundActivity, Uri uri) {
        this.activity = editSoundActivity;
        this.uri = uri;
    }

    public void handleMessage(Message response) {
        switch (response.arg1) {
            // Passes the file path from the uri and the stored contact intent to the contact
            // assignment; the activity stays open.
            case R.id.myTextViewAssignContact:
                EditSoundActivity.assignToContact(this.activity, this.uri.getPath(), this.activity.contactIntent);
                return;
            // Makes the uri the default phone ringtone, confirms with a toast and closes the
            // activity.
            case R.id.myTextViewDefaultRingtone:
                RingtoneManager.setActualDefaultRingtoneUri(this.activity, RingtoneManager.TYPE_RINGTONE, this.uri);
                ToastHelper.getInstance(this.activity).show(this.activity.getString(R.string.default_ringtone_success_message));
                this.activity.finish();
                return;
            // Any other id closes the activity without changing anything.
            default:
                this.activity.finish();
                return;
        }
    }
}
