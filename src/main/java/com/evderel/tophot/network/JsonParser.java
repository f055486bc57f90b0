/*
 * Turns server responses into model lists for the song and playlist screens. Three methods take a
 * wrapped, encrypted body: they pass it through AppUtils.extractData, decrypt it with
 * UrlSafeAes.decryptUrlSafe, then read an array of items, while parseCollection reads plain JSON.
 * Each method catches every exception, prints it and returns whatever list it has built so far, so
 * callers get an empty or partial list rather than an error. Blank artist names become "Various
 * Artists" and every Song is marked hot.
 */
package com.evderel.tophot.network;

import com.evderel.tophot.model.PlaylistItem;
import com.evderel.tophot.model.Song;
import com.evderel.tophot.support.AppUtils;
import com.evderel.tophot.support.UrlSafeAes;
import com.evderel.tophot.config.AppConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonParser {

	/**
	 * Reads the list_items array; if that key is missing, optJSONArray gives null and length()
	 * throws, which the catch turns into an empty list. Key-to-field mapping: playback_count goes
	 * to likesCount, favoritings_count to downloadState, is_download to favoritesCount.
	 */
	public static List<Song> parseTracks(String input) throws JSONException {
		List<Song> list = new ArrayList<>();
		try {

			String tokenJson = AppUtils.extractData(input);
			String rawJson = UrlSafeAes.decryptUrlSafe(tokenJson);
			JSONObject root = new JSONObject(rawJson);
			JSONArray jsonArray = root.optJSONArray("list_items");
			int count = jsonArray.length();
			if (count > 0) {
				for (int i = 0; i < count; i++) {
					Song track = new Song();
					track.setTitle(jsonArray.getJSONObject(i).optString("title"));
					String artistName = jsonArray.getJSONObject(i).optString("artist");
					// optString returns "" for a missing key, so this covers both absent and blank
					// artists.
					if (artistName == null || artistName.equals("")) {
						artistName = "Various Artists";
					}
					track.setArtist(artistName);
					track.setThumbnail(jsonArray.getJSONObject(i).optString("thumb"));
					track.setLikesCount(jsonArray.getJSONObject(i).optInt("playback_count"));
					track.setDownloadState(jsonArray.getJSONObject(i).optInt("favoritings_count"));
					track.setStreamUrl(jsonArray.getJSONObject(i).optString("url_play"));
					track.setItemId(jsonArray.getJSONObject(i).optString("item_id"));
					track.setFavoritesCount(jsonArray.getJSONObject(i).optInt("is_download"));
					track.setHot(true);
					list.add(track);
				}

			}

		} catch (Exception e) {
			// Items added before a failing element stay in the list; for example, if element 3 of
			// 5 is not an object, the result holds elements 0 to 2.
			e.printStackTrace();
		}

        return list;
	}

    /**
     * Same decode path as parseTracks but builds PlaylistItem records; artist is always "Various
     * Artists" whatever the server sends.
     */
    public static List<PlaylistItem> parsePlaylists(String input) throws JSONException {
        List<PlaylistItem> list = new ArrayList<>();
        try {

            String tokenJson = AppUtils.extractData(input);
            String rawJson = UrlSafeAes.decryptUrlSafe(tokenJson);
            JSONObject root = new JSONObject(rawJson);
            JSONArray jsonArray = root.optJSONArray("list_items");
            int count = jsonArray.length();
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    PlaylistItem track = new PlaylistItem();
                    track.dataUrl = jsonArray.getJSONObject(i).optString("get_data");
                    track.artist = "Various Artists";
                    track.name = jsonArray.getJSONObject(i).optString("name");
                    track.thumbnail = jsonArray.getJSONObject(i).optString("thumb");
                    // downloadable
                    track.downloadable = jsonArray.getJSONObject(i).optInt("is_download");
                    track.playlistId = jsonArray.getJSONObject(i).optString("play_list_id");
                    track.playbackCount = jsonArray.getJSONObject(i).optInt("playback_count");
                    list.add(track);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Like parseTracks but reads list_items_top_month and replaces a blank thumb with
     * AppConfig.defaultThumb. Each element is fetched once into jsonObject instead of calling
     * getJSONObject per field.
     */
    public static List<Song> parseTopMonth(String input) throws JSONException {
		List<Song> list = new ArrayList<>();
		try {

			String tokenJson = AppUtils.extractData(input);
			String rawJson = UrlSafeAes.decryptUrlSafe(tokenJson);
			JSONObject root = new JSONObject(rawJson);
			JSONArray jsonArray = root.optJSONArray("list_items_top_month");
			int count = jsonArray.length();
			if (count > 0) {
				for (int i = 0; i < count; i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					Song track = new Song();
					track.setTitle(jsonObject.optString("title"));
					String artistName = jsonObject.optString("artist");
					if (artistName == null || artistName.equals("")) {
						artistName = "Various Artists";
					}
					track.setArtist(artistName);
					String thumb = jsonObject.optString("thumb");
					if (thumb.equals("")) {
						thumb = AppConfig.defaultThumb;
					}
					track.setStreamUrl(jsonObject.optString("url_play"));
					track.setThumbnail(thumb);
					track.setLikesCount(jsonObject.optInt("playback_count"));
					track.setDownloadState(jsonObject.optInt("favoritings_count"));
					track.setItemId(jsonObject.optString("item_id"));
					track.setFavoritesCount(jsonObject.optInt("is_download"));
					track.setHot(true);
					list.add(track);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

        return list;
	}
	/**
	 * Parses unwrapped JSON holding a collection array, so no extraction or decryption is applied.
	 * Every song gets AppConfig.defaultThumb, and likes_count is stored in downloadState.
	 */
	public static List<Song> parseCollection(String json) throws JSONException {
		List<Song> songs = new ArrayList<>();
		try {





			JSONObject jsonObject = new JSONObject(json);
			JSONArray jsonArray = jsonObject.optJSONArray("collection");
			int n = jsonArray.length();

			if (n > 0) {

				for (int i = 0; i < n; i++) {
					JSONObject item = jsonArray.getJSONObject(i);
					if (item == null)
						continue;

                    Song track = new Song();
					track.setTitle(item.optString("title"));

					String artistName = item.optString("artist");
					if (artistName == null || artistName.equals("")) {
						artistName = "Various Artists";
					}
					track.setArtist(artistName);

					String streamTemplate = AppConfig.trackUrlTemplate;
                    String trackId = item.optString("id");
                    // Builds the stream URL by substituting the id into the template; for example,
                    // template "t/{TRACK_ID}/s" with id "42" gives "t/42/s". A null template or a
                    // missing id leaves the URL empty.
                    String url = streamTemplate != null && !trackId.equals("")
                                    ? streamTemplate.replace("{TRACK_ID}", trackId)
                                    : "";
					track.setStreamUrl(url);

					track.setThumbnail(AppConfig.defaultThumb);

					track.setLikesCount(item.optInt("playback_count"));

					track.setDownloadState(item.optInt("likes_count"));
					track.setItemId(item.optString("item_id"));
                    // Converts the boolean downloadable flag to 1 or 0 so it matches the int read
                    // from is_download by the other methods.
                    track.setFavoritesCount(item.optBoolean("downloadable") ? 1 : 0);

					track.setHot(true);
					songs.add(track);

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

        return songs;
	}
}
