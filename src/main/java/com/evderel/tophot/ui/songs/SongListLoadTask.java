/*
 * Same load cycle as ChartLoadTask, but reads albums through AlbumArtLoader.loadTracks and fills
 * SongListFragment's songs list.
 */
package com.evderel.tophot.ui.songs;

import android.os.AsyncTask;

import com.evderel.tophot.R;
import com.evderel.tophot.model.Track;
import com.evderel.tophot.service.AlbumArtLoader;

import java.util.List;

class SongListLoadTask extends AsyncTask<Void, Void, List<Track>> {

	private final SongListFragment fragment;

	SongListLoadTask(SongListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected List<Track> doInBackground(Void... params) {
		return fetchSongs(params);
	}

	@Override
	protected void onPostExecute(List<Track> list) {
		showSongs(list);
	}

	protected List<Track> fetchSongs(Void... params) {
		// Reads fragment.activity on the background thread, so onCreateView must have set it
		// before loadSongs runs.
		return AlbumArtLoader.loadTracks(fragment.activity);
	}

	/**
	 * A null or empty result keeps the previous songs and shows the empty-list snackbar; otherwise
	 * the shared list is cleared, refilled and the adapter notified.
	 */
	protected void showSongs(List<Track> list) {
		if (list != null && list.size() > 0) {
			fragment.songs.clear();
			fragment.songs.addAll(list);
			fragment.adapter.notifyDataSetChanged();

		} else {
			fragment.activity.showSnackbar(fragment.activity.getString(R.string.empty_list));
		}

		super.onPostExecute(list);
	}
}
