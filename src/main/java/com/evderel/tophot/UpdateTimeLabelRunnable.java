/*
 * Formats the elapsed recording time as minutes and seconds with two decimals for the time label.
 */
package com.evderel.tophot;

class UpdateTimeLabelRunnable implements Runnable {
    final RecordProgressListener owner;

    UpdateTimeLabelRunnable(RecordProgressListener owner) {
        this.owner = owner;
    }

    public void run() {
        // Example: 75.3 seconds gives 1 minute and 15.3 seconds, shown as "1:15.30"; 5.3 seconds
        // is shown as "0:05.30".
        int minutes = (int) (owner.activity.elapsedSeconds / 60.0);
        float seconds = (float) (owner.activity.elapsedSeconds - minutes * 60.0);
        owner.activity.elapsedLabel.setText(String.format("%d:%05.2f", minutes, seconds));
    }
}
