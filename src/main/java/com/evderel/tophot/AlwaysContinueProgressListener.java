/*
 * Progress listener used when a saved file is read back: it ignores the fraction and always
 * returns true, so it never asks the read to stop.
 */
package com.evderel.tophot;

import com.evderel.tophot.soundfile.SoundFile;

class AlwaysContinueProgressListener implements SoundFile.ProgressListener {
    final SaveSoundThread owner;

    AlwaysContinueProgressListener(SaveSoundThread owner) {
        this.owner = owner;
    }

    public boolean reportProgress(double frac) {
        return true;
    }
}
