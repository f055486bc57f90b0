package com.evderel.tophot;

import com.evderel.tophot.listener.OnItemSelectedListener;
import com.evderel.tophot.model.Song;

/**
 * Forwards a queue row's options tap to the activity's song dialog with that row's song.
 */
class PlaylistOptionListener implements OnItemSelectedListener {
    final MusicPlayerActivity activity;

    PlaylistOptionListener(MusicPlayerActivity activity) {
        this.activity = activity;
    }

    /**
     * A queue row's options button opens the song menu.
     */
    @Override
    public void onItemSelected(Song song) {
        activity.showSongDialog(song);
    }
}
