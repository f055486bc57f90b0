/*
 * Forwards each song the adapter reports as tapped, unchanged, to the host activity's
 * onSongSelected.
 */
package com.evderel.tophot.fragment;

import com.evderel.tophot.listener.OnItemSelectedListener;
import com.evderel.tophot.model.Song;

class PlaylistSongClickCallback implements OnItemSelectedListener {
	final PlaylistDetailFragment fragment;
	PlaylistSongClickCallback(PlaylistDetailFragment f){ fragment = f; }
	@Override
	public void onItemSelected(Song song) {
		fragment.activity.onSongSelected(song);
	}
}
