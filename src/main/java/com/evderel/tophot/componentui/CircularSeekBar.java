/*
 * Draws a circular seek control and turns touch angles into a progress value between 0 and max.
 * Progress maps linearly onto a 270-degree arc starting at 135 degrees, measured clockwise from
 * the right because screen y points down. onDraw turns progress into an angle, and onTouchEvent
 * turns a touch angle back into progress. Both paths set the value through the private
 * setProgress, which clamps, redraws and notifies only on a real change.
 */
package com.evderel.tophot.componentui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** A round dial: a 270-degree track arc from bottom-left clockwise to bottom-right, a progress arc and a thumb. */
public class CircularSeekBar extends View {
    /**
     * 135 degrees is the lower-left; the arc ends at 135 + 270 = 405, that is 45 degrees, the
     * lower-right.
     */
    private static final float START = 135f;
    private static final float SWEEP = 270f;

    public interface SeekBarChangeListener {
        void onStartTracking(CircularSeekBar seekBar);

        void onProgressChanged(CircularSeekBar seekBar, int progress, boolean fromUser);

        void onStopTracking(CircularSeekBar seekBar);
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    private final float stroke;
    private int max = 1000;
    private int progress;
    private SeekBarChangeListener listener;

    public CircularSeekBar(Context context) {
        this(context, null);
    }

    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 6 dp in pixels, for example 18 px at density 3; it also sizes the thumb and the inset.
        stroke = 6 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(0xFFBDBDBD);
        progressPaint.set(trackPaint);
        progressPaint.setColor(0xFFFF4081);
        thumbPaint.setColor(0xFFC2185B);
    }

    /** Registers the listener told of touches and of progress changes. */
    public void setSeekBarChangeListener(SeekBarChangeListener l) {
        listener = l;
    }

    /** Returns the progress, 0..max. */
    public int getProgress() {
        return progress;
    }

    /** Sets the progress from code (reported with fromUser false). */
    public void setProgress(int value) {
        setProgress(value, false);
    }

    /** Clamps, stores and draws the progress; reports it when it changed. */
    private void setProgress(int value, boolean fromUser) {
        // 1200 clamps to 1000 and -5 to 0; an unchanged value returns early, so no redraw and no
        // callback happen.
        value = Math.max(0, Math.min(max, value));
        if (value == progress) return;
        progress = value;
        invalidate();
        if (listener != null) listener.onProgressChanged(this, value, fromUser);
    }

    /** Draws the track, the progress arc up to the current value and the thumb at its end. */
    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // Inset by 1.5 strokes, the thumb's radius, so the thumb circle stays inside the view.
        float r = Math.min(cx, cy) - stroke * 1.5f;
        arc.set(cx - r, cy - r, cx + r, cy + r);
        // Progress 500 of 1000 gives a sweep of 135, so the thumb sits at 135 + 135 = 270 degrees,
        // the top centre.
        float sweep = SWEEP * progress / max;
        canvas.drawArc(arc, START, SWEEP, false, trackPaint);
        canvas.drawArc(arc, START, sweep, false, progressPaint);
        double a = Math.toRadians(START + sweep);
        canvas.drawCircle(cx + (float) (r * Math.cos(a)), cy + (float) (r * Math.sin(a)), stroke * 1.5f, thumbPaint);
    }

    /** Dragging sets the progress from the touch angle; the gap at the bottom snaps to the nearer end. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) listener.onStartTracking(this);
                // fall through
            case MotionEvent.ACTION_MOVE:
                // ACTION_DOWN falls into this case, so the first touch already moves the progress;
                // adding 720 before the modulo keeps the atan2 angle non-negative.
                double deg = Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f));
                double a = (deg - START + 720) % 360;
                // Values above 270 are in the bottom gap: past its midpoint at 315 they snap to 0,
                // otherwise to 270. A touch straight below the centre gives 90 and then a = 315,
                // so progress becomes max.
                if (a > SWEEP) a = a > SWEEP + (360 - SWEEP) / 2 ? 0 : SWEEP;
                // A touch right of the centre gives a = 225 and progress round(225 * 1000 / 270) =
                // 833; a touch straight above gives 500.
                setProgress((int) Math.round(a * max / SWEEP), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) listener.onStopTracking(this);
                return true;
        }
        return true;
    }
}
