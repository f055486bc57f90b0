/*
 * Queue row taps: the tapped position becomes the stored current item, playback starts from it,
 * and the queue adapter is asked to redraw.
 */
package com.evderel.tophot;

import com.evderel.tophot.listener.OnDataChangedListener;
import com.evderel.tophot.support.SettingsStore;

class PlaylistClickListener implements OnDataChangedListener {
    final MusicPlayerActivity activity;

    PlaylistClickListener(MusicPlayerActivity activity) {
        this.activity = activity;
    }

    /**
     * A tapped queue row becomes the current item and plays; the queue redraws its highlight.
     */
    @Override
    public void onDataChanged(int position) {
        // Stored first, because startPlayback plays the stored current item; the other order would
        // start the previous song.
        SettingsStore.setCurrentSongItem(activity, position);
        activity.startPlayback();
        activity.notifyAdapterChanged();
    }
}
