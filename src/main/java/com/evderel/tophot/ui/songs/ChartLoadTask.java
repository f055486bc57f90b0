/*
 * Loads songs for ChartFragment off the main thread through AlbumArtLoader.loadSongs, then hands
 * them to the fragment's list and adapter on the main thread.
 */
package com.evderel.tophot.ui.songs;

import android.os.AsyncTask;

import com.evderel.tophot.R;
import com.evderel.tophot.model.Song;
import com.evderel.tophot.service.AlbumArtLoader;

import java.util.List;

class ChartLoadTask extends AsyncTask<Void, Void, List<Song>> {

	private final ChartFragment fragment;

	ChartLoadTask(ChartFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected List<Song> doInBackground(Void... params) {
		return fetchItems(params);
	}

	@Override
	protected void onPostExecute(List<Song> list) {
		showItems(list);
	}

	/**
	 * Runs on a background thread and reads the activity that ChartFragment set.
	 */
	protected List<Song> fetchItems(Void... params) {
		return AlbumArtLoader.loadSongs(fragment.activity);
	}

	/**
	 * A null or empty result leaves the current items untouched and shows the empty-list snackbar;
	 * otherwise the list is cleared and refilled in place before the adapter is notified.
	 */
	protected void showItems(List<Song> list) {
		if (list != null && list.size() > 0) {
			fragment.items.clear();
			fragment.items.addAll(list);
			fragment.adapter.notifyDataSetChanged();

		} else {
			fragment.activity.showSnackbar(fragment.activity.getString(R.string.empty_list));
		}

		super.onPostExecute(list);
	}
}
