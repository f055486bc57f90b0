package com.evderel.tophot.fragment;

class PlaylistInitialLoadRunnable implements Runnable {
	final PlaylistDetailFragment fragment;
	PlaylistInitialLoadRunnable(PlaylistDetailFragment f){ fragment = f; }
	@Override
	public void run() {
			// 0 is MODE_INITIAL. It is a no-op while the request from initViews is still loading.
			fragment.loadSongs(0);
	}
}
