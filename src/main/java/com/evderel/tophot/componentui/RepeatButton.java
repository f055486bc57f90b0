/*
 * A text label holds one of three modes and shows it through parallel label and colour arrays.
 * Taps advance the mode, then pass it to one optional listener. External code sets the mode
 * through setRepeatMode, which also redraws the text.
 */
package com.evderel.tophot.componentui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.evderel.tophot.R;

/**
 * Repeat toggle shown as a word: 0 off, 1 repeat all, 2 repeat one. A tap moves to the next mode
 * and reports it.
 */
public class RepeatButton extends TextView implements View.OnClickListener {

    /** Receives the mode a tap switched to. */
    public interface OnRepeatButtonClickListener {
        void onRepeatButtonClick(int mode);
    }

    /**
     * Both arrays are indexed by mode, so each must keep three entries in off, all, one order.
     */
    private static final int[] LABELS = {R.string.player_repeat_off, R.string.player_repeat_all, R.string.player_repeat_one};
    private static final int[] COLORS = {0xFF9E9E9E, 0xFF4CAF50, 0xFF2196F3};
    private int mode;
    private OnRepeatButtonClickListener listener;

    public RepeatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        // Shows the off label and colour at start, because the text is only ever set through
        // setRepeatMode.
        setRepeatMode(0);
    }

    public void setOnRepeatButtonClickListener(OnRepeatButtonClickListener l) {
        listener = l;
    }

    /** Shows the given mode; anything outside 0..2 (the unset -1) reads as off. */
    public void setRepeatMode(int repeatMode) {
        mode = repeatMode >= 0 && repeatMode <= 2 ? repeatMode : 0;
        setText(LABELS[mode]);
        setTextColor(COLORS[mode]);
    }

    /** Cycles off, all, one and reports the new mode. */
    @Override
    public void onClick(View v) {
        // The mode changes before the listener is told, so the listener gets the new value. From
        // 2, (2 + 1) % 3 wraps to 0.
        setRepeatMode((mode + 1) % 3);
        if (listener != null) {
            listener.onRepeatButtonClick(mode);
        }
    }
}
