/*
 * Adapter listener that, on any data change, has the host activity refresh its player state and
 * then its controls; currentState is ignored.
 */
package com.evderel.tophot.fragment;

import com.evderel.tophot.listener.OnDataChangedListener;

/**
 * Refreshes the player of the fragment's host.
 */
class HomeStatusCallback implements OnDataChangedListener {
	final HotSongFragment fragment;
	HomeStatusCallback(HotSongFragment f){ fragment = f; }
	@Override
	public void onDataChanged(int currentState) {
		fragment.activity.refreshPlayerState();
		fragment.activity.refreshControls();
	}
}
