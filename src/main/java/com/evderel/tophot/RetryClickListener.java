package com.evderel.tophot;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
	final SearchActivity activity;

	RetryClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A tap on the error view runs the search again; 0 is MODE_NEW.
		activity.search(0);
	}
}
