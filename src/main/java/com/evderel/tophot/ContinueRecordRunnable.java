/*
 * Posted by RecordSoundThread to the UI handler after a finished recording to run the same
 * post-load setup.
 */
package com.evderel.tophot;

class ContinueRecordRunnable implements Runnable {
    final RecordSoundThread owner;

    ContinueRecordRunnable(RecordSoundThread owner) {
        this.owner = owner;
    }

    public void run() {
        owner.activity.setupAfterLoad();
    }
}
