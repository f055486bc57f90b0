/*
 * Posted by PlaylistDetailFragment.onCreateView 100 ms after the views exist, it starts loading at
 * page 1.
 */
package com.evderel.tophot.fragment;

class PlaylistInitialLoadRunnable implements Runnable {
	final PlaylistDetailFragment fragment;
	PlaylistInitialLoadRunnable(PlaylistDetailFragment f){ fragment = f; }
	@Override
	public void run() {
			// The first request of this tab.
			fragment.loadSongs(PlaylistDetailFragment.MODE_INITIAL);
	}
}
