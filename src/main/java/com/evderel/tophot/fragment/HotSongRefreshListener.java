package com.evderel.tophot.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

class HotSongRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	final HotSongFragment fragment;
	HotSongRefreshListener(HotSongFragment f){ fragment = f; }
	@Override
	public void onRefresh() {
		// Mode 1 resets nextPage, and its response replaces the list instead of appending.
		fragment.loadData(1);
	}
}
