/*
 * Click listener for the error view that reloads from page 1 with the full-screen loader shown.
 */
package com.evderel.tophot.fragment;

import android.view.View;

class HotSongRetryListener implements View.OnClickListener {
	final HotSongFragment fragment;
	HotSongRetryListener(HotSongFragment f){ fragment = f; }
	@Override
	public void onClick(View v) {
		fragment.loadData(HotSongFragment.MODE_INITIAL);
	}
}
