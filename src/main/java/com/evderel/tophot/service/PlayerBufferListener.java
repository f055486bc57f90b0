/*
 * Passes a stream's buffering percentage to PlaybackNotifier: it is stored in a static field
 * first, then sent with the service as the context to sendBufferBroadcast.
 */
package com.evderel.tophot.service;

import android.media.MediaPlayer;

import com.evderel.tophot.support.PlaybackNotifier;

class PlayerBufferListener implements MediaPlayer.OnBufferingUpdateListener {
    final MediaPlayService service;

    PlayerBufferListener(MediaPlayService service) {
        this.service = service;
    }

    /**
     * Shares the buffered percentage of a stream.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        PlaybackNotifier.bufferPercent = percent;
        PlaybackNotifier.sendBufferBroadcast(service, percent);
    }
}
