/*
 * Receives buffering broadcasts for a MusicPlayerActivity, copies the percentage into the static
 * PlaybackNotifier.bufferPercent and asks the activity to redraw.
 */
package com.evderel.tophot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evderel.tophot.support.PlaybackNotifier;

class BufferReceiver extends BroadcastReceiver {
    final MusicPlayerActivity activity;

    BufferReceiver(MusicPlayerActivity activity) {
        this.activity = activity;
    }

    /**
     * Stores the buffered percentage for the seek bar's secondary progress and redraws.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without the "buffering" extra resets the value to 0.
        PlaybackNotifier.bufferPercent = intent.getIntExtra("buffering", 0);
        activity.refreshPlayerState();
    }
}
