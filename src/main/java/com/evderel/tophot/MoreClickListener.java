/*
 * When the "more" button is tapped, opens the song menu for the song at the stored current index
 * of the shared playlist.
 */
package com.evderel.tophot;

import android.view.View;

import com.evderel.tophot.support.PlaybackNotifier;
import com.evderel.tophot.support.SettingsStore;

class MoreClickListener implements View.OnClickListener {
    final MusicPlayerActivity activity;

    MoreClickListener(MusicPlayerActivity activity) {
        this.activity = activity;
    }

    /**
     * Opens the song menu for the current song.
     */
    @Override
    public void onClick(View v) {
        int index = SettingsStore.getCurrentSongItem(activity);
        // The stored index can be -1 or past the end of a shorter playlist; in either case no
        // dialog opens.
        if (index >= 0 && index < PlaybackNotifier.playlist.size()) {
            activity.showSongDialog(PlaybackNotifier.playlist.get(index));
        }
    }
}
