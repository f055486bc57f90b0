package com.evderel.tophot;

import android.view.View;

class SongListRefreshListener implements View.OnClickListener {
	final ListSongActivity activity;
	
	SongListRefreshListener(ListSongActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Plays the album from a random song.
		activity.playAll();
	}

}
