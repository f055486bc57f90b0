package com.evderel.tophot.fragment;

class PlaylistInitialLoadRunnable implements Runnable {
	final PlaylistDetailFragment fragment;
	PlaylistInitialLoadRunnable(PlaylistDetailFragment f){ fragment = f; }
	@Override
	public void run() {
			// 0 is MODE_INITIAL: the first request of this tab.
			fragment.loadSongs(0);
	}
}
