/*
 * Scroll listener that asks PlaylistDetailFragment for the next page once the end of the grid is
 * near and the list holds only whole pages short of totalPages.
 */
package com.evderel.tophot.fragment;

import android.support.v7.widget.RecyclerView;

import com.evderel.tophot.config.AppConfig;

class PlaylistScrollListener extends RecyclerView.OnScrollListener {
	final PlaylistDetailFragment fragment;
	PlaylistScrollListener(PlaylistDetailFragment f){ fragment = f; }
	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);
		// Fresh metrics are stored on the fragment on every scroll event.
		fragment.visibleCount = recyclerView.getChildCount();
		fragment.totalCount = fragment.layoutManager.getItemCount();
		fragment.firstVisibleItem = fragment.layoutManager.findFirstVisibleItemPosition();

		// Load the next page near the end of the list while only full pages have been loaded
		if ((fragment.totalCount - fragment.visibleCount) <= (fragment.firstVisibleItem + fragment.visibleThreshold) && !fragment.loading) {
			// With pageSize 20: 60 items and totalPages 4 load the next page; 45 items mean a
			// short last page and stop; 60 items with totalPages 3 mean every page is in.
			if (fragment.adapter.getItems().size() >= AppConfig.pageSize && fragment.adapter.getItems().size() % AppConfig.pageSize == 0 && fragment.adapter.getItems().size() / AppConfig.pageSize != fragment.totalPages) {
				fragment.loadSongs(PlaylistDetailFragment.MODE_LOAD_MORE);
			}
		}
	}
}
