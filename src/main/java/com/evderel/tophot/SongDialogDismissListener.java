package com.evderel.tophot;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;

/**
 * Clears the selected state of the player's header title when the song dialog closes.
 */
class SongDialogDismissListener implements OnDismissListener {
    final MusicPlayerActivity activity;

    SongDialogDismissListener(MusicPlayerActivity activity) {
        this.activity = activity;
    }

    /**
     * Stops the header title's marquee, also when the dialog closes without a row tap.
     */
    @Override
    public void onDismiss(DialogPlus dialog) {
        activity.titleText.setSelected(false);
    }
}
