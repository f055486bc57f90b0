/*
 * Scroll listener for the search results grid; paging state is written into fields of
 * SearchActivity that the next scroll reads again.
 */
package com.evderel.tophot;

import android.support.v7.widget.RecyclerView;

/**
 * Requests the next page of results when the grid is scrolled near its end.
 */
class SearchScrollListener extends RecyclerView.OnScrollListener {
	final SearchActivity activity;

	SearchScrollListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrolled(RecyclerView rv, int dx, int dy) {
		super.onScrolled(rv, dx, dy);
		activity.resultCount = activity.layoutManager.getItemCount();
		// Both values are written back to the activity on every scroll event, not only when a page
		// loads.
		activity.lastVisible = activity.layoutManager.findLastVisibleItemPosition();

		// With the last result in view, no request running and fewer results shown than the
		// server has, the page at nextHref loads.
		if (activity.resultCount > 0 && activity.lastVisible == activity.resultCount - 1
				&& !activity.loading && activity.resultCount < activity.totalResults) {
			activity.search(SearchActivity.MODE_MORE);
		}
	}
}
