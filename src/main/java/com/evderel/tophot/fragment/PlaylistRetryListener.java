/*
 * Click listener for the error view; it restarts loading from page 1 with the full loader shown.
 */
package com.evderel.tophot.fragment;

import android.view.View;

class PlaylistRetryListener implements View.OnClickListener {
	final PlaylistDetailFragment fragment;
	PlaylistRetryListener(PlaylistDetailFragment f){ fragment = f; }
	@Override
	public void onClick(View v) {
		fragment.loadSongs(PlaylistDetailFragment.MODE_INITIAL);
	}
}
