/*
 * Maps a sound's frames onto pixel columns, zoom frames per column, offset by scroll columns.
 * setSoundFile must be called before the conversion or zoom methods, which read the sound
 * directly; onDraw alone returns early without one. Callers move the markers and cursor through
 * setParameters, and each setter invalidates so the next draw uses the new values.
 */
package com.evderel.tophot.componentui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.evderel.tophot.soundfile.SoundFile;

/**
 * Draws a sound's frame gains, the selection between the start and end markers and the cursor;
 * converts seconds to positions (frame indexes) and back. Zoom is frames per pixel (a power of 2).
 */
public class WaveformView extends View {
    final Paint wave = new Paint(), selected = new Paint(), marker = new Paint(), cursor = new Paint();
    SoundFile soundFile;
    /**
     * Starts at 1 and only grows, so the height division in onDraw never divides by zero.
     */
    int maxGain = 1;
    int zoom = 1;
    int start, end, cursorFrame, scroll;

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wave.setColor(Color.GRAY);
        selected.setColor(Color.rgb(0x21, 0x96, 0xF3));
        marker.setColor(Color.rgb(0x4C, 0xAF, 0x50));
        marker.setStrokeWidth(3);
        cursor.setColor(Color.RED);
    }

    /** Shows a sound, zoomed out until it fits about 1000 pixels. */
    public void setSoundFile(SoundFile soundFile) {
        this.soundFile = soundFile;
        for (int g : soundFile.getFrameGains()) maxGain = Math.max(maxGain, g);
        zoom = 1;
        while (soundFile.getNumFrames() / zoom > 1000) zoom *= 2;
        invalidate();
    }

    /** Frame index at a time in seconds, within the sound. */
    public int toPosition(double seconds) {
        // Seconds times samples per second gives samples, divided by samples per frame gives
        // frames. 2.0 s at 44100 Hz with 1152 samples per frame gives 76.56, rounded to 77, then
        // clamped to 0..numFrames.
        int frame = (int) Math.round(seconds * soundFile.getSampleRate() / soundFile.getSamplesPerFrame());
        return Math.max(0, Math.min(soundFile.getNumFrames(), frame));
    }

    /** Time in seconds at a frame index. */
    public double toSeconds(int position) {
        // The inverse without rounding: toSeconds(77) gives 77 * 1152 / 44100, about 2.011 s, not
        // exactly the 2.0 that produced it.
        return position * (double) soundFile.getSamplesPerFrame() / soundFile.getSampleRate();
    }

    /** Pixel column of a frame when not scrolled. */
    public int toPixels(int position) {
        return position / zoom;
    }

    /** Shows half as many frames per pixel, down to one. */
    public void zoomIn() {
        if (zoom > 1) zoom /= 2;
        invalidate();
    }

    /** Shows twice as many frames per pixel, until the sound fits the view. */
    public void zoomOut() {
        // Before layout the width is 0, so the limit falls back to 1 column.
        if (soundFile.getNumFrames() / zoom > Math.max(1, getWidth())) zoom *= 2;
        invalidate();
    }

    /** Markers and cursor as frames, scroll as the first pixel column shown. */
    public void setParameters(int start, int end, int cursorFrame, int scroll) {
        this.start = start;
        this.end = end;
        this.cursorFrame = cursorFrame;
        this.scroll = scroll;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (soundFile == null) return;
        int[] gains = soundFile.getFrameGains();
        int mid = getHeight() / 2;
        for (int x = 0; x < getWidth(); x++) {
            // Column x starts at frame (scroll + x) * zoom. With zoom 4 and scroll 10, column 0
            // covers frames 40..43.
            int frame = (scroll + x) * zoom;
            if (frame >= gains.length) break;
            int g = 0;
            // Takes the largest gain in the column's group of frames, stopping at the last frame
            // when the group runs past it.
            for (int f = frame; f < Math.min(gains.length, frame + zoom); f++) g = Math.max(g, gains[f]);
            // Scales the gain so that maxGain reaches the vertical centre. The line is mirrored
            // above and below, with one extra pixel so zero gain still shows.
            float h = (float) g * mid / maxGain;
            canvas.drawLine(x, mid - h, x, mid + h + 1, frame >= start && frame < end ? selected : wave);
        }
        // Markers use the same frame-to-column rule as the wave, shifted left by scroll, so they
        // can fall outside the view.
        canvas.drawLine(start / zoom - scroll, 0, start / zoom - scroll, getHeight(), marker);
        canvas.drawLine(end / zoom - scroll, 0, end / zoom - scroll, getHeight(), marker);
        canvas.drawLine(cursorFrame / zoom - scroll, 0, cursorFrame / zoom - scroll, getHeight(), cursor);
    }
}
