/*
 * Plays a song selected in the favourites list by handing it straight to the activity's playSong.
 */
package com.evderel.tophot;

import com.evderel.tophot.listener.OnItemSelectedListener;
import com.evderel.tophot.model.Song;

class FavouriteSelectListener implements OnItemSelectedListener {
    final FavouriteActivity activity;

    FavouriteSelectListener(FavouriteActivity activity) {
        this.activity = activity;
    }

    public void onItemSelected(Song mp3Info) {
        activity.playSong(mp3Info);
    }
}
