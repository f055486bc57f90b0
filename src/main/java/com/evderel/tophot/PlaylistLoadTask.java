/*
 * Reads playlists from playlistStore off the main thread. Back on the main thread, it fills the
 * activity's playlistItems and toggles its empty layout. The empty layout is hidden at the start
 * and shown again only for an empty result.
 */
package com.evderel.tophot;

import android.os.AsyncTask;
import android.view.View;

import com.evderel.tophot.model.PlaylistItem;

import java.util.List;

class PlaylistLoadTask extends AsyncTask<Void, Void, List<PlaylistItem>> {
	final PlaylistActivity activity;
	
	PlaylistLoadTask(PlaylistActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		activity.emptyLayout.setVisibility(View.GONE);
	}
	
	@Override
	protected List<PlaylistItem> doInBackground(Void... params) {
		return loadPlaylists();
	}

	@Override
	protected void onPostExecute(List<PlaylistItem> result) {
		showPlaylists(result);
	}
	
	/**
	 * The varargs parameter is unused; doInBackground calls this with no arguments.
	 */
	protected List<PlaylistItem> loadPlaylists(Void... params) {
		return activity.playlistStore.getPlaylists();
	}
	
	protected void showPlaylists(List<PlaylistItem> result) {
		// A null or empty result clears the old items and shows the empty layout. The adapter is
		// notified either way.
		if (result != null && result.size() > 0) {
			activity.playlistItems.clear();
			activity.playlistItems.addAll(result);
			activity.emptyLayout.setVisibility(View.GONE);

		} else {
			activity.playlistItems.clear();
			activity.emptyLayout.setVisibility(View.VISIBLE);
		}
		activity.adapter.notifyDataSetChanged();
		// onPostExecute delegates here, so the superclass call sits in this helper; AsyncTask's
		// own version does nothing.
		super.onPostExecute(result);
	}
}
