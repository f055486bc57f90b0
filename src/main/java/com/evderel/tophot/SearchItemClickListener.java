package com.evderel.tophot;

import com.evderel.tophot.listener.OnDataChangedListener;

/**
 * Refreshes the search screen's player controls after a result tap; the tapped position is not
 * used.
 */
class SearchItemClickListener implements OnDataChangedListener {
	final SearchActivity activity;

	SearchItemClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDataChanged(int position) {
		// The adapter already made the results the queue and broadcast it; the player is refreshed.
		activity.refreshControls();
	}
}
