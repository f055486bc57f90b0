/*
 * Runs on the UI thread after a save succeeds, passing the name text, the path actually written
 * and the kind back to the activity.
 */
package com.evderel.tophot;

class FinishSaveRunnable implements Runnable {
    final SaveSoundThread owner;
    final String path;

    FinishSaveRunnable(SaveSoundThread owner, String path) {
        this.owner = owner;
        this.path = path;
    }

    public void run() {
        owner.activity.saveFinished(owner.sequence, path, owner.kind);
    }
}
