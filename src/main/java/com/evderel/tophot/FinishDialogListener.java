/*
 * Dialog button handler that closes the edit activity whichever button was pressed, because the
 * which argument is not checked.
 */
package com.evderel.tophot;

import android.content.DialogInterface;

class FinishDialogListener implements DialogInterface.OnClickListener {
    final EditSoundActivity activity;

    FinishDialogListener(EditSoundActivity editSoundActivity) {
        this.activity = editSoundActivity;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        this.activity.finish();
    }
}
