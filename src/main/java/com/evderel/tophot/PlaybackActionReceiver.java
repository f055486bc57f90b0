/*
 * Broadcast receiver bound to the player activity; every broadcast it gets starts playback of the
 * stored current queue item.
 */
package com.evderel.tophot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PlaybackActionReceiver extends BroadcastReceiver {
    final MusicPlayerActivity activity;

    PlaybackActionReceiver(MusicPlayerActivity activity) {
        this.activity = activity;
    }

    /**
     * A new play queue was set: plays its stored current item.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        activity.startPlayback();
    }
}
