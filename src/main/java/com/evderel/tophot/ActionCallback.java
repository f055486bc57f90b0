/*
 * Forwards each change reported by the viewport to the edit activity, which responds by redrawing
 * its position markers.
 */
package com.evderel.tophot;

class ActionCallback implements ViewportScale.UpdateListener {
    final EditSoundActivity activity;

    ActionCallback(EditSoundActivity editSoundActivity) {
        this.activity = editSoundActivity;
    }

    public void onViewportChanged() {
        this.activity.updateMarkers();
    }
}
