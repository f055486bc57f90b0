/*
 * Hands MediaPlayer errors to the owning service's onError; the what and extra codes are not
 * passed on.
 */
package com.evderel.tophot.service;

import android.media.MediaPlayer;

class PlayerErrorListener implements MediaPlayer.OnErrorListener {
    final MediaPlayService service;

    PlayerErrorListener(MediaPlayService service) {
        this.service = service;
    }

    /**
     * The track failed to load or play: the service stops it, so the failure is not taken for a track end.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        service.onError();
        // True tells MediaPlayer the error is handled.
        return true;
    }
}
