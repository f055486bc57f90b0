/*
 * Handles the reply to a home request sent by HotSongFragment.loadData. On success it resets the
 * loading UI, decrypts the payload, copies endpoint settings into the static AppConfig fields and
 * the service flag into SettingsStore, then fills the playlist and top-song lists. On failure it
 * blanks the search and track URLs and records the service as off. The mode given at construction
 * decides whether the playlist is replaced or appended to, and clearing fragment.loading on both
 * paths is what lets the next loadData call through.
 */
package com.evderel.tophot.fragment;

import android.util.Log;
import android.view.View;

import com.evderel.tophot.config.AppConfig;
import com.evderel.tophot.model.PlaylistItem;
import com.evderel.tophot.model.Song;
import com.evderel.tophot.network.JsonParser;
import com.evderel.tophot.support.AppUtils;
import com.evderel.tophot.support.SettingsStore;
import com.evderel.tophot.support.UrlSafeAes;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class HotSongCallback implements Callback<Object> {
	final HotSongFragment fragment;
	final int mode;
	HotSongCallback(HotSongFragment f, int m){ fragment = f; mode = m; }

	@Override
	public void success(Object object, Response response) {
			// Cleared before any parsing, so even a reply that fails to parse lets another request
			// start.
			fragment.loading = false;
			fragment.rootLayout.setVisibility(View.GONE);
			fragment.setRefreshing(false);
			fragment.hideLoading();
			fragment.refreshLayout.setEnabled(true);

			if (object == null) {
				fragment.showError();
			} else {
				// Gson turns the untyped body back into JSON text, and AppUtils.extractData's
				// result from it is what gets decrypted.
				String json = new Gson().toJson(object);
				try {
					String decrypted = UrlSafeAes.decryptUrlSafe(AppUtils.extractData(json));

					Log.w("////////", decrypted);

					JSONObject data = new JSONObject (decrypted);

                    AppConfig.defaultThumb = data.optString("default_icon");
					fragment.serviceStatus = data.optInt("service_status");
					AppConfig.searchUrl = data.optString("url_search");
					AppConfig.nextHrefSuffix = data.optString("search_next");
					AppConfig.trackUrlTemplate = data.optString("url_search_play");

					SettingsStore.setServiceOk(fragment.activity,fragment.serviceStatus);

					// A status of 0, which optInt also returns when the key is missing, blanks the
					// search and track URLs and empties the playlist before the error view is
					// shown.
					if (fragment.serviceStatus == 0) {
						AppConfig.searchUrl = "";
						AppConfig.trackUrlTemplate = "";
						fragment.playlistItems.clear();
						fragment.playlistItemAdapter.notifyDataSetChanged();

						fragment.showError();
					} else {
						fragment.totalPages = data.optInt("total_page");
						// The next page follows the server's page rather than a local counter:
						// current_page 2 gives nextPage 3.
						fragment.nextPage = data.optInt("current_page") + 1;

						String itemTracks = data.toString();

						if (itemTracks != null && !itemTracks.isEmpty()) {

							// Only MODE_REFRESH clears the playlist here; the other modes append
							// the parsed page.
							if (mode == HotSongFragment.MODE_REFRESH) {
								fragment.playlistItems.clear();
							}

							// Playlists and top songs are both parsed from the Gson text json, not
							// from the decrypted object.
							List<PlaylistItem> list = JsonParser.parsePlaylists(json);
							if (list != null) {
								fragment.playlistItems.addAll(list);
							}

							fragment.playlistItemAdapter.notifyDataSetChanged();

							if (fragment.playlistItemAdapter.getItems() == null || fragment.playlistItemAdapter.getItems().size() == 0) {
								fragment.showError();
							}


							List<Song> topSongs = JsonParser.parseTopMonth(json);
							if (topSongs != null) {
								// The top-song list is always replaced, whatever the mode.
								fragment.topSongs.clear();
								fragment.topSongs.addAll(topSongs);
							}

							fragment.topSongAdapter.notifyDataSetChanged();

							// The horizontal strip and its title are hidden or shown together.
							if (fragment.topSongAdapter.getItems() == null || fragment.topSongAdapter.getItems().size() == 0) {
								fragment.topSongRecycler.setVisibility(View.GONE);
								fragment.titleView.setVisibility(View.GONE);
							} else {
								fragment.topSongRecycler.setVisibility(View.VISIBLE);
								fragment.titleView.setVisibility(View.VISIBLE);
							}
						} else {
							fragment.showError();
						}
					}
				} catch (JSONException e) {
					// A parse error shows the error view only when nothing is listed yet, so a
					// failed load-more leaves earlier pages on screen.
					if (fragment.playlistItemAdapter.getItems().size() == 0) {
						fragment.showError();
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (fragment.playlistItemAdapter.getItems().size() == 0) {
						fragment.showError();
					}
				}
			}
	}

	@Override
	public void failure(RetrofitError retrofitError) {
		fragment.hideLoading();
		fragment.loading = false;

		fragment.rootLayout.setVisibility(View.GONE);
		fragment.setRefreshing(false);
		fragment.hideLoading();

		if (fragment.playlistItemAdapter.getItems() == null || fragment.playlistItemAdapter.getItems().size() == 0) {
			fragment.showError();
		}

		fragment.refreshLayout.setEnabled(true);
		AppConfig.searchUrl = "";
		AppConfig.trackUrlTemplate = "";

		SettingsStore.setServiceOk(fragment.activity,0);
	}
}
