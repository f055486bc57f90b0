/*
 * Turns typed start and end times into marker positions. After each edit, whichever field has
 * focus is parsed as a number, converted by the waveform view into a position, and the display is
 * redrawn.
 */
package com.evderel.tophot;

import android.text.Editable;
import android.text.TextWatcher;

class StartEndTextWatcher implements TextWatcher {
    final EditSoundActivity activity;

    StartEndTextWatcher(EditSoundActivity editSoundActivity) {
        this.activity = editSoundActivity;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        // Focus separates typed input from programmatic setText, which RefreshTextRunnable does
        // only for unfocused fields, so its updates are not parsed back.
        if (this.activity.startTextField.hasFocus()) {
            try {
                // Text that is not a plain number, such as an empty field or "abc", throws
                // NumberFormatException and leaves the marker where it was.
                this.activity.startPos = this.activity.waveformView.toPosition(Double.parseDouble(this.activity.startTextField.getText().toString()));
                this.activity.updateDisplay();
            } catch (NumberFormatException e) {
            }
        }
        if (this.activity.endTextField.hasFocus()) {
            try {
                this.activity.endPos = this.activity.waveformView.toPosition(Double.parseDouble(this.activity.endTextField.getText().toString()));
                this.activity.updateDisplay();
            } catch (NumberFormatException e) {
            }
        }
    }
}
