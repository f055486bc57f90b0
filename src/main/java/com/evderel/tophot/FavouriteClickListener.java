/*
 * Heart button handler on the player screen; it acts on the song at the stored current index in
 * the shared PlaybackNotifier.playlist.
 */
package com.evderel.tophot;

import android.view.View;

import com.evderel.tophot.database.DatabaseHelper;
import com.evderel.tophot.model.Song;
import com.evderel.tophot.support.PlaybackNotifier;
import com.evderel.tophot.support.SettingsStore;

class FavouriteClickListener implements View.OnClickListener {
    final MusicPlayerActivity activity;

    FavouriteClickListener(MusicPlayerActivity activity) {
        this.activity = activity;
    }

    /**
     * Flips the current song's favourite flag, stores the song and redraws the heart. A new
     * favourite is also counted on the server.
     */
    @Override
    public void onClick(View v) {
        int index = SettingsStore.getCurrentSongItem(activity);
        // A stale or unset index, or an empty playlist, leaves everything unchanged.
        if (index < 0 || index >= PlaybackNotifier.playlist.size()) {
            return;
        }
        Song song = PlaybackNotifier.playlist.get(index);
        song.setSelected(!song.isSelected());
        // The flag is flipped in memory first, then the whole song is written back.
        DatabaseHelper.getInstance(activity).update(song);
        activity.favouriteButton.setImageResource(song.isSelected() ? R.drawable.ic_heart : R.drawable.ic_heart_outline);
        // Only marking a song as a favourite reports to the server; removing one sends nothing.
        if (song.isSelected()) {
            PlaybackNotifier.submitFavoriteCount(activity, song);
        }
    }
}
