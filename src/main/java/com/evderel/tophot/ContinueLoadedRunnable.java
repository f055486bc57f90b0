/*
 * Posted by LoadSoundFileThread to the UI handler after a successful load to run the activity's
 * post-load setup.
 */
package com.evderel.tophot;

class ContinueLoadedRunnable implements Runnable {
    final LoadSoundFileThread owner;

    ContinueLoadedRunnable(LoadSoundFileThread owner) {
        this.owner = owner;
    }

    public void run() {
        owner.activity.setupAfterLoad();
    }
}
