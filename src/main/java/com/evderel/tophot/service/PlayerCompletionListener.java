/*
 * Relays the MediaPlayer's end-of-track callback to the owning service's onCompletion and drops
 * the player argument.
 */
package com.evderel.tophot.service;

import android.media.MediaPlayer;

class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    final MediaPlayService service;

    PlayerCompletionListener(MediaPlayService service) {
        this.service = service;
    }

    /**
     * The track ended: the service follows the repeat and shuffle settings.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        service.onCompletion();
    }
}
