/*
 * On any data change, refreshes the activity's state and then its list; the size argument is
 * ignored.
 */
package com.evderel.tophot;

import com.evderel.tophot.listener.OnDataChangedListener;

class SongListUpdateListener implements OnDataChangedListener {
	final ListSongActivity activity;
	
	SongListUpdateListener(ListSongActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDataChanged(int size) {
		activity.refreshState();
		activity.updateList();
	}
}
