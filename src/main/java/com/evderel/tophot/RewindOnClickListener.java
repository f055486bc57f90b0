/*
 * Steps the viewport back by 5000 offset units, clamped at minOffset. While the viewport is not
 * ready, it focuses the start time field and opens the keyboard instead.
 */
package com.evderel.tophot;

import android.view.View;

class RewindOnClickListener implements View.OnClickListener {
    final EditSoundActivity activity;

    RewindOnClickListener(EditSoundActivity editSoundActivity) {
        this.activity = editSoundActivity;
    }

    public void onClick(View view) {
        if (!this.activity.viewportReady) {
            this.activity.startTextField.requestFocus();
            this.activity.showKeyboard(this.activity.startTextField);
        } else if (this.activity.viewport.getOffset() - 5000 < this.activity.minOffset) {
            this.activity.viewport.setOffset(this.activity.minOffset);
        } else {
            this.activity.viewport.setOffset(this.activity.viewport.getOffset() - 5000);
        }
    }
}
