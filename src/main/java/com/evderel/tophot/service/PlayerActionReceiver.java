/*
 * Turns broadcast actions into calls on the MediaPlayService it was built with; each known action
 * suffix maps to one play, pause, skip, stop or seek call.
 */
package com.evderel.tophot.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PlayerActionReceiver extends BroadcastReceiver {
    final MediaPlayService service;

    PlayerActionReceiver(MediaPlayService service) {
        this.service = service;
    }

    /**
     * Maps the player's and the notification's actions onto the service.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Cuts the fixed prefix off by its length, and a suffix not listed below matches no branch
        // and is ignored.
        String action = intent.getAction().substring("com.evderel.tophot.service.".length());
        if (action.equals("NOTIFY_PLAY")) {
            service.play();
        } else if (action.equals("NOTIFY_PAUSE")) {
            service.pause();
        } else if (action.equals("NOTIFY_NEXT")) {
            service.skip(1);
        } else if (action.equals("NOTIFY_PREVIOUS")) {
            service.skip(-1);
        } else if (action.equals("NOTIFY_DELETE")) {
            service.stop();
        } else if (action.equals("BROADCAST_SEEKBAR")) {
            // A missing position extra seeks to 0.
            service.seek(intent.getIntExtra("AUDIO_SEEK_POS", 0));
        }
    }
}
