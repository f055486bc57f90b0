package com.evderel.tophot.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

class HotSongRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	final HotSongFragment fragment;
	HotSongRefreshListener(HotSongFragment f){ fragment = f; }
	@Override
	public void onRefresh() {
		// A refresh resets nextPage, and its response replaces the list instead of appending.
		fragment.loadData(HotSongFragment.MODE_REFRESH);
	}
}
