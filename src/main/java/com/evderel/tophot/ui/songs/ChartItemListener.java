/*
 * Forwards a tapped Song from ChartAdapter to the host activity, which opens its song dialog.
 */
package com.evderel.tophot.ui.songs;

import com.evderel.tophot.listener.OnItemSelectedListener;
import com.evderel.tophot.model.Song;

class ChartItemListener implements OnItemSelectedListener {


	private final ChartFragment fragment;

	ChartItemListener(ChartFragment fragment) {
		this.fragment = fragment;

	}


	@Override
	public void onItemSelected(Song item) {
		fragment.activity.showSongDialog(item);

	}
}
