/*
 * Adapter listener that, on any data change, has the host refresh its player state, its controls
 * and its song list, in that order; currentState is unused.
 */
package com.evderel.tophot.fragment;

import com.evderel.tophot.listener.OnDataChangedListener;

class PlaylistStatusCallback implements OnDataChangedListener {
	final PlaylistDetailFragment fragment;
	PlaylistStatusCallback(PlaylistDetailFragment f){ fragment = f; }
	@Override
	public void onDataChanged(int currentState) {
		fragment.activity.refreshPlayerState();
		fragment.activity.refreshControls();
		fragment.activity.refreshSongList();
	}
}
