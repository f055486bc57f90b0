/*
 * Hands each selected song from the list straight to the activity's onSongSelected, adding no
 * logic of its own.
 */
package com.evderel.tophot;

import com.evderel.tophot.listener.OnItemSelectedListener;
import com.evderel.tophot.model.Song;

class SongItemListener implements OnItemSelectedListener {
	final ListSongActivity activity;
	
	SongItemListener(ListSongActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemSelected(Song item) {
	    activity.onSongSelected(item);
	}
}
