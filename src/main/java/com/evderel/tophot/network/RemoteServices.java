/*
 * Retrofit interface for the main API: every method posts form-encoded fields to a caller-supplied
 * path and reports the response asynchronously to a Callback typed as Object. The path is inserted
 * unencoded, and each field name is the key the server receives.
 */
package com.evderel.tophot.network;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;
import retrofit.http.Path;

public interface RemoteServices {
	/**
	 * Fetches a page of songs; limit and page are sent as form fields, and play_list_id selects
	 * the playlist.
	 */
	@FormUrlEncoded
	@POST("/{path}")
	public void getSongs(@Path(value = "path", encode = false) String path,
							 @Field("dcm") String dcm,
							 @Field("type") String type,
							 @Field("play_list_id") String playListId,
							 @Field("limit") int limit,
							 @Field("page") int page,
							 @Field("vl") String vl,
							 @Field("mac") String mac,
							 @Field("heart") String heart,
							 @Field("short") String s,
							 Callback<Object> callback);

	/**
	 * Same request shape as getSongs, without the playlist, limit or short fields.
	 */
	@FormUrlEncoded
	@POST("/{path}")
	public void getData(@Path(value = "path", encode = false) String path,
						@Field("dcm") String dcm,
						@Field("type") String type,
						@Field("page") int page,
						@Field("vl") String vl,
						@Field("mac") String mac,
						@Field("heart") String heart,
						Callback<Object> callback);



	/**
	 * Sends a count for one item, identified by item_id, with the kind given by action_type.
	 */
	@FormUrlEncoded
	@POST("/{path}")
	public void getSubmitCount(@Path(value = "path", encode = false) String path,
							   @Field("dcm") String dcm,
							   @Field("type") String type,
							   @Field("action_type") String actionType,
							   @Field("vl") String vl,
							   @Field("item_id") String itemId,
							   @Field("mac") String mac,
							   @Field("heart") String heart,
							   Callback<Object> callback);

	@FormUrlEncoded
	@POST("/{path}")
	public void getSubmitCountPlaylist(@Path(value = "path", encode = false) String path,
									   @Field("dcm") String dcm,
									   @Field("type") String type,
									   @Field("heart") String heart,
									   @Field("play_list_id") String playlistId,
									   Callback<Object> callback);

}
