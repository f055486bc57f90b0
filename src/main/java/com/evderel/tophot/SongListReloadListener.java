package com.evderel.tophot;

import android.view.View;

class SongListReloadListener implements View.OnClickListener {

	final ListSongActivity activity;
	
	SongListReloadListener(ListSongActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Plays the album from a random song.
		activity.playAll();
	}
}
