/*
 * Writes the selected range of the activity's sound file off the UI thread. It tries M4A first
 * and, if that throws, writes WAV under its own unique name. The written file is then read back
 * with SoundFile.create, and success posts FinishSaveRunnable with the path that was actually
 * written. Each failure posts an error runnable to the handler and ends the thread.
 */
package com.evderel.tophot;

import com.evderel.tophot.soundfile.SoundFile;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

class SaveSoundThread extends Thread {
    final EditSoundActivity activity;
    final CharSequence sequence;
    /**
     * startTime and endTime bound the range to write; writers receive startTime and the length
     * endTime - startTime.
     */
    final int startTime;
    final int endTime;
    final int kind;
    SaveSoundThread(EditSoundActivity activity, CharSequence sequence, int startTime, int endTime, int kind) {
        this.activity = activity;
        this.sequence = sequence;
        this.startTime = startTime;
        this.endTime = endTime;
        this.kind = kind;
    }

    public void run() {
        boolean fallbackToWAV = false;
        // A null path means no unused file name could be found; the error is reported and nothing
        // is written.
        String outPath = EditSoundActivity.getOutputPath(activity, this.sequence, ".m4a");
        if (outPath == null) {
            this.activity.handler.post(new UniqueFilenameErrorM4aRunnable(this));
            return;
        }
        File outFile = new File(outPath);
        try {
            this.activity.soundFile.writeM4a(outFile, this.startTime, this.endTime - this.startTime);
        } catch (Exception e) {
            // A partly written M4A is deleted before the WAV attempt.
            if (outFile.exists()) {
                outFile.delete();
            }
            // The trace goes into a StringWriter that is not kept, so nothing is printed.
            e.printStackTrace(new PrintWriter(new StringWriter()));
            fallbackToWAV = true;
        }
        if (fallbackToWAV) {
            String wavPath = EditSoundActivity.getOutputPath(activity, this.sequence, ".wav");
            if (wavPath == null) {
                this.activity.handler.post(new UniqueFilenameErrorWavRunnable(this));
                return;
            }
            File wavFile = new File(wavPath);
            try {
                this.activity.soundFile.writeWav(wavFile, this.startTime, this.endTime - this.startTime);
                // outPath switches to the WAV file only after it is fully written, so the check
                // below and the finish callback see the file that exists.
                outPath = wavPath;
            } catch (Exception e) {
                // A failed WAV write deletes any partial file, shows the error text and posts a
                // message chosen by the cause.
                this.activity.progressDialog.dismiss();
                if (wavFile.exists()) {
                    wavFile.delete();
                }
                this.activity.errorText = e.toString();
                this.activity.runOnUiThread(new SetSaveErrorTextRunnable(this));
                String message = e.getMessage();
                CharSequence errorMessage;
                // A full disk gets the no-space message, and the exception is set to null before
                // being passed on; any other failure uses the write-error text with the caught
                // exception.
                if (message != null && message.equals("No space left on device")) {
                    e = null;
                    errorMessage = this.activity.getResources().getText(R.string.no_space_error);
                } else {
                    errorMessage = this.activity.getResources().getText(R.string.write_error);
                }
                this.activity.handler.post(new ShowWriteErrorRunnable(this, e, errorMessage));
                return;
            }
        }
        try {
            // Reopens the written file to confirm it can be read back; the result is not kept, and
            // the listener never asks to stop.
            SoundFile.create(outPath, new AlwaysContinueProgressListener(this));
        } catch (Exception e) {
            this.activity.progressDialog.dismiss();
            e.printStackTrace();
            this.activity.errorText = e.toString();
            this.activity.runOnUiThread(new SetSaveErrorTextOnFailRunnable(this));
            this.activity.handler.post(new ShowExceptionErrorRunnable(this, e));
            return;
        }
        this.activity.progressDialog.dismiss();
        this.activity.handler.post(new FinishSaveRunnable(this, outPath));
    }
}
