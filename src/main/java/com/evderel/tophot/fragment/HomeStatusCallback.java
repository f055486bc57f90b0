package com.evderel.tophot.fragment;

import com.evderel.tophot.listener.OnDataChangedListener;

/**
 * Reaches the static activity, which is the host of the last created HotSongFragment.
 */
class HomeStatusCallback implements OnDataChangedListener {
	final HotSongFragment fragment;
	HomeStatusCallback(HotSongFragment f){ fragment = f; }
	@Override
	public void onDataChanged(int currentState) {
		HotSongFragment.activity.refreshPlayerState();
		HotSongFragment.activity.refreshControls();
	}
}
