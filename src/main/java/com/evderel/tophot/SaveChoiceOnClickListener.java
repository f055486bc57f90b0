package com.evderel.tophot;

import android.os.Handler;
import android.view.View;

/**
 * Click listener for the save-choice dialog's options; the clicked view's id is what identifies
 * the chosen option.
 */
class SaveChoiceOnClickListener implements View.OnClickListener {
    final EditSoundActivity activity;
    final Handler handler;

    SaveChoiceOnClickListener(EditSoundActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    /** Closes the choice dialog and sends the clicked option's id to the handler as arg1. */
    @Override
    public void onClick(View view) {
        activity.dialog.dismiss();
        // Message what is 0, arg1 the view id and arg2 0. The dialog is dismissed before the
        // handler can act.
        handler.obtainMessage(0, view.getId(), 0).sendToTarget();
    }
}
