/*
 * Handles the reply to a song-page request from PlaylistDetailFragment.loadSongs. Success clears
 * the loading flag, decrypts the payload, stores the service status, updates paging and appends
 * the parsed tracks, each marked selected when it is in favorites; status 0 empties the list
 * instead. Parse errors and network failures show the error view only when nothing is listed, so
 * earlier pages stay visible.
 */
package com.evderel.tophot.fragment;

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

class PlaylistSongCallback implements Callback<Object> {
    final PlaylistDetailFragment fragment;
    PlaylistSongCallback(PlaylistDetailFragment f){ fragment = f; }

    @Override
    public void success(Object object, Response response) {
        fragment.hideLoading();
        // Cleared before parsing, so a bad reply still lets the next load start.
        fragment.loading = false;
        if (object == null) {
            fragment.showError();
        } else {
            String json = new Gson().toJson(object);
            if (json != null) {
                try {
                    String decrypted = UrlSafeAes.decryptUrlSafe(AppUtils.extractData(json));

                    if (decrypted != null) {
                        JSONObject data = new JSONObject (decrypted);

                        int serviceStatus = data.optInt("service_status");
                        SettingsStore.setServiceOk(fragment.activity,serviceStatus);

                        if (serviceStatus == 0) {
                            // Status 0, also what optInt returns when the key is missing, empties
                            // the list and shows the error view.
                            fragment.songs.removeAll(fragment.songs);
                            fragment.adapter.notifyDataSetChanged();
                            fragment.showError();
                        } else {

                            fragment.totalPages = data.optInt("total_page");
                            // current_page 3 makes the next request ask for page 4.
                            fragment.nextPage = data.optInt("current_page") + 1;

                            // Tracks are parsed from the Gson text json, not from the decrypted
                            // object.
                            List<Song> list = JsonParser.parseTracks(json);
                            if (list != null) {
                                for (int i = 0; i < list.size(); i++) {
                                    // Each stream URL is looked up in favorites, and the selected
                                    // flag is set explicitly either way so it matches the stored
                                    // state.
                                    if (fragment.favorites.findFavorite(list.get(i).getStreamUrl()) != null)
                                        list.get(i).setSelected(true);
                                    else
                                        list.get(i).setSelected(false);
                                }

                                // Appended, never replaced, whatever page was asked for.
                                fragment.songs.addAll(list);
                                fragment.adapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        // A null decryption result counts as an error only when the list is empty.
                        if (fragment.adapter.getItems().size() == 0) {
                            fragment.showError();
                        }
                    }
                } catch (JSONException e) {
                    if (fragment.adapter.getItems().size() == 0) {
                        fragment.showError();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (fragment.adapter.getItems().size() == 0) {
                        fragment.showError();
                    }
                }
            }
        }
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        fragment.hideLoading();
        fragment.loading = false;

        if (fragment.adapter.getItems() == null || fragment.adapter.getItems().size() == 0) {
            fragment.showError();
        }
    }
}
