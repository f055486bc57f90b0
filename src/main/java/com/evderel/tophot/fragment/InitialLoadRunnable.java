/*
 * Posted by onCreateView with a 100 ms delay to start the initial load.
 */
package com.evderel.tophot.fragment;

class InitialLoadRunnable implements Runnable {
	final HotSongFragment fragment;
	InitialLoadRunnable(HotSongFragment f){ fragment = f; }
	@Override
	public void run() {
			fragment.loadData(HotSongFragment.MODE_INITIAL);
	}
}
