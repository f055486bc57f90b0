/*
 * Converts a sound file's frame count into a length in ms and holds a cursor offset clamped to
 * 0..duration. It notifies one listener on every set.
 */
package com.evderel.tophot;

import com.evderel.tophot.soundfile.SoundFile;

/**
 * The editor's cursor in the sound, as an offset in milliseconds from its start; every change
 * is reported to the registered listener.
 */
public class ViewportScale {
    public interface UpdateListener {
        void onViewportChanged();
    }

    final int duration;
    int offset;
    /**
     * Only one listener is held; setUpdateListener replaces any earlier one, and null stops
     * notices.
     */
    UpdateListener listener;

    public ViewportScale(SoundFile soundFile) {
        // Example: 1000 frames × 1152 samples × 1000 / 44100 Hz gives 26122 ms after truncation.
        // The long math avoids int overflow, and a sample rate of 0 throws ArithmeticException.
        duration = (int) ((long) soundFile.getNumFrames() * soundFile.getSamplesPerFrame() * 1000L / soundFile.getSampleRate());
    }

    /** Length of the sound in ms (whole frames). */
    public int getDuration() {
        return duration;
    }

    /** Current offset in ms. */
    public int getOffset() {
        return offset;
    }

    /** Moves the offset, kept within the sound, and tells the listener. */
    public void setOffset(int ms) {
        // Example: -5 gives 0, and duration + 10 gives duration. The listener is told even when
        // the offset did not change.
        offset = Math.max(0, Math.min(duration, ms));
        if (listener != null) listener.onViewportChanged();
    }

    /** Registers the one listener told about offset changes. */
    public void setUpdateListener(UpdateListener listener) {
        this.listener = listener;
    }
}
