package com.evderel.tophot;

import com.evderel.tophot.listener.OnItemSelectedListener;
import com.evderel.tophot.model.Song;

/**
 * Opens the song options dialog for a result reported as long-pressed.
 */
class SearchItemLongClickListener implements OnItemSelectedListener {
	final SearchActivity activity;

	SearchItemLongClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(Song song) {
		// Opens the options dialog for the song.
		activity.showSongDialog(song);
	}
}
