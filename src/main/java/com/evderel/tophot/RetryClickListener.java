package com.evderel.tophot;

import android.view.View;

/**
 * Retries the search as a new search when the error view is tapped.
 */
class RetryClickListener implements View.OnClickListener {
	final SearchActivity activity;

	RetryClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A tap on the error view runs the search again.
		activity.search(SearchActivity.MODE_NEW);
	}
}
