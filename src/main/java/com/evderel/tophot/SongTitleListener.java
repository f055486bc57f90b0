/*
 * Shows the album name in the collapsing toolbar only while the app bar is fully collapsed, and a
 * single space otherwise.
 */
package com.evderel.tophot;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;

class SongTitleListener implements AppBarLayout.OnOffsetChangedListener {

	final ListSongActivity activity;
	final CollapsingToolbarLayout layout;
	boolean collapsed;
	/**
	 * Stays -1 until the first offset event reads the total scroll range, which is then kept.
	 */
	int scrollRange;
	
	SongTitleListener(ListSongActivity activity, CollapsingToolbarLayout layout) {
		this.activity = activity;
		this.layout = layout;
		collapsed = false;
		scrollRange = -1;
	}

	@Override
	public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
		if (scrollRange == -1) {
			scrollRange = appBarLayout.getTotalScrollRange();
		}
		// Fully collapsed when the offset equals minus the range, for example -300 with a range of
		// 300.
		if (scrollRange + verticalOffset == 0) {
			layout.setTitle(activity.albumName);
			collapsed = true;
		} else if (collapsed) {
			// Because collapsed gates this branch, the title is reset only once per expansion.
			layout.setTitle(" ");
			collapsed = false;
		}
	}
}
