/*
 * Custom view that draws itself in onDraw from a single boolean. The show methods flip that flag
 * and call invalidate, so the next draw picks the shape. The view is clickable but has no click
 * logic of its own: callers set the state and read it back through isPlaying.
 */
package com.evderel.tophot.componentui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round play/pause button: draws pause bars while playing, a play triangle otherwise.
 */
public class PlayPauseView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private boolean playing;

    public PlayPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFF4081);
        setClickable(true);
    }

    /** Shows the pause bars (the state while playing). */
    public void showPlaying() {
        playing = true;
        invalidate();
    }

    /** Shows the play triangle (the state while paused). */
    public void showPaused() {
        playing = false;
        invalidate();
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Draws a filled circle and, in white, two bars or a triangle inside it. */
    @Override
    protected void onDraw(Canvas canvas) {
        // Fits the largest circle in the view: r is half the shorter side, centred. For a 200 by
        // 120 view, r = 60 at (100, 60).
        float w = getWidth(), h = getHeight(), r = Math.min(w, h) / 2f, cx = w / 2f, cy = h / 2f;
        paint.setColor(0xFFFF4081);
        canvas.drawCircle(cx, cy, r, paint);
        paint.setColor(0xFFFFFFFF);
        // s is half the radius, so each glyph fits a 2s square around the centre. With cx = 100
        // and s = 30, the bars span x 70..90 and 110..130.
        float s = r / 2f;
        if (playing) {
            canvas.drawRect(cx - s, cy - s, cx - s / 3f, cy + s, paint);
            canvas.drawRect(cx + s / 3f, cy - s, cx + s, cy + s, paint);
        } else {
            // The shared path is reset on every draw; otherwise it would keep the segments of the
            // previous triangle.
            path.reset();
            path.moveTo(cx - s * 0.7f, cy - s);
            path.lineTo(cx + s, cy);
            path.lineTo(cx - s * 0.7f, cy + s);
            path.close();
            canvas.drawPath(path, paint);
        }
    }
}
