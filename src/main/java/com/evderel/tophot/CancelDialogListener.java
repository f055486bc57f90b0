/*
 * When a dialog is cancelled, clears keepGoing so LoadProgressListener starts returning false, and
 * sets finishRequested so LoadSoundFileThread closes the activity instead of continuing.
 */
package com.evderel.tophot;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnCancelListener {
    final EditSoundActivity activity;

    CancelDialogListener(EditSoundActivity editSoundActivity) {
        this.activity = editSoundActivity;
    }

    public void onCancel(DialogInterface d) {
        this.activity.keepGoing = false;
        this.activity.finishRequested = true;
    }
}
