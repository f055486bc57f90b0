/*
 * Steps the viewport forward by 5000 offset units, clamped at maxOffset. While the viewport is not
 * ready, it focuses the end time field and opens the keyboard instead.
 */
package com.evderel.tophot;

import android.view.View;

class ForwardOnClickListener implements View.OnClickListener {
    final EditSoundActivity activity;

    ForwardOnClickListener(EditSoundActivity editSoundActivity) {
        this.activity = editSoundActivity;
    }

    public void onClick(View view) {
        if (!this.activity.viewportReady) {
            this.activity.endTextField.requestFocus();
            this.activity.showKeyboard(this.activity.endTextField);
        } else if (this.activity.viewport.getOffset() + 5000 > this.activity.maxOffset) {
            this.activity.viewport.setOffset(this.activity.maxOffset);
        } else {
            this.activity.viewport.setOffset(this.activity.viewport.getOffset() + 5000);
        }
    }
}
