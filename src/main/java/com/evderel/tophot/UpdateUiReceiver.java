package com.evderel.tophot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver for player update broadcasts: it always refreshes the player, and redraws the queue
 * only when asked.
 */
class UpdateUiReceiver extends BroadcastReceiver {
    final MusicPlayerActivity activity;

    UpdateUiReceiver(MusicPlayerActivity activity) {
        this.activity = activity;
    }

    /**
     * Redraws the player; a change of track or state ("NEW_LYRIC") also redraws the queue.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        activity.refreshPlayerState();
        // A missing NEW_LYRIC extra counts as false, so the queue stays untouched.
        if (intent.getBooleanExtra("NEW_LYRIC", false)) {
            activity.notifyAdapterChanged();
        }
    }
}
