/*
 * Loads an album's songs in the background from one of three sources chosen by activity.type. On
 * the main thread it then replaces the activity's song list and marks songs whose stream URL
 * appears in dbHelper's songs. Finally it enables the fab only when songs exist and redraws the
 * list.
 */
package com.evderel.tophot;

import android.os.AsyncTask;

import com.evderel.tophot.model.Song;
import com.evderel.tophot.service.AlbumArtLoader;

import java.util.List;

class SongLoadTask extends AsyncTask<Void, Void, List<Song>> {
	final ListSongActivity activity;
	
	SongLoadTask(ListSongActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected List<Song> doInBackground(Void... params) {
		return loadSongs();
	}

	@Override
	protected void onPostExecute(List<Song> result) {
		showSongs(result);
	}

	protected List<Song> loadSongs(Void... params) {
		List<Song> songs;
		// type 0 reads local songs, 1 cached songs, and any other value the activity's imageCache,
		// each by albumId.
		if (activity.type == 0) {
			songs = AlbumArtLoader.getLocalSongs(activity.context, activity.albumId);
		} else if (activity.type == 1) {
			songs = AlbumArtLoader.getCachedSongs(activity.context, activity.albumId);
		} else {
			songs = activity.imageCache.getSongs(activity.albumId);
		}
		return songs;
	}

	protected void showSongs(List<Song> result) {
		List<Song> data = activity.dbHelper.getAllSongs();

		// removeAll with the list itself empties it, so the result fully replaces the old songs.
		activity.songs.removeAll(activity.songs);
		activity.songs.addAll(result);

		// A song is marked selected when any favourite shares its stream URL. The cost is songs
		// times favourites.
		for (int i = 0; i < activity.songs.size(); i++) {
			for (Song item : data) {
				if (item.getStreamUrl().equals(activity.songs.get(i).getStreamUrl())) {
					activity.songs.get(i).setSelected(true);
					break;
				}
			}
		}
		if (activity.songs != null && activity.songs.size() > 0) {
			// The fab is enabled only when at least one song loaded, and disabled for an empty
			// list.
			activity.fab.setEnabled(true);
		} else {
			activity.fab.setEnabled(false);
		}
		activity.updateList();

		super.onPostExecute(result);
	}
}
