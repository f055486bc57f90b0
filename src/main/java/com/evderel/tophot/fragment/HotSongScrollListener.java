/*
 * Scroll listener that asks HotSongFragment for the next page once the end of the list is near and
 * the list holds only whole pages short of totalPages.
 */
package com.evderel.tophot.fragment;

import android.support.v7.widget.RecyclerView;

import com.evderel.tophot.config.AppConfig;

class HotSongScrollListener extends RecyclerView.OnScrollListener {
	final HotSongFragment fragment;
	HotSongScrollListener(HotSongFragment f){ fragment = f; }
	@Override
	public void onScrolled(RecyclerView rv, int dx, int dy) {
		super.onScrolled(rv, dx, dy);
		// Fresh metrics are stored on the fragment on every scroll event.
		fragment.visibleCount = rv.getChildCount();
		fragment.totalCount = fragment.layoutManager.getItemCount();
		fragment.firstVisibleItem = fragment.layoutManager.findFirstVisibleItemPosition();

		// Load the next page near the end of the list while only full pages have been loaded
		if ((fragment.totalCount - fragment.visibleCount) <= (fragment.firstVisibleItem + fragment.visibleThreshold) && !fragment.loading) {
			// With pageSize 20: 40 items and totalPages 5 load the next page; 35 items mean a
			// short last page and stop; 40 items with totalPages 2 mean every page is in.
			if (fragment.playlistItemAdapter.getItems().size() >= AppConfig.pageSize && fragment.playlistItemAdapter.getItems().size() % AppConfig.pageSize == 0 && fragment.playlistItemAdapter.getItems().size() / AppConfig.pageSize != fragment.totalPages) {
				fragment.loadData(HotSongFragment.MODE_LOAD_MORE);
			}
		}
	}
}
