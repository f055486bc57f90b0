/*
 * Relays MediaPlayer's prepared callback, without the player argument, to the owning service's
 * onPrepared.
 */
package com.evderel.tophot.service;

import android.media.MediaPlayer;

class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    final MediaPlayService service;

    PlayerPreparedListener(MediaPlayService service) {
        this.service = service;
    }

    /**
     * The loaded track is ready: the service starts it.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        service.onPrepared();
    }
}
