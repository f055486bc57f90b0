package com.evderel.tophot;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Confirms the save-name dialog and starts the save with the typed name and a type code chosen by
 * button.
 */
class SaveNameDialogListener implements DialogInterface.OnClickListener {
    final EditSoundActivity activity;
    final EditText name;

    SaveNameDialogListener(EditSoundActivity activity, EditText name) {
        this.activity = activity;
        this.name = name;
    }

    /** Saves under the typed name: the neutral button as a notification sound (2), else as a ringtone (1). */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only BUTTON_NEUTRAL gives 2; the positive button, and the negative one if set, both give
        // 1.
        activity.startSave(name.getText().toString(), which == DialogInterface.BUTTON_NEUTRAL ? 2 : 1);
    }
}
