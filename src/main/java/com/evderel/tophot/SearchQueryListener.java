package com.evderel.tophot;

import android.support.v7.widget.SearchView;

/**
 * Runs searches from the toolbar only on submit, never while typing.
 */
class SearchQueryListener implements SearchView.OnQueryTextListener {
	final SearchActivity activity;

	SearchQueryListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// The submitted text becomes the query and a new search starts.
		activity.query = query;
		// The query is stored on the activity first, since search reads the query field.
		activity.search(SearchActivity.MODE_NEW);
		return true;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// Typing alone searches nothing; the SearchView keeps its default handling.
		return false;
	}
}
