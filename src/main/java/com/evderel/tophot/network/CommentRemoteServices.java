/*
 * Retrofit interface that posts one comment as a form-encoded request, with the result delivered
 * asynchronously to the callback.
 */
package com.evderel.tophot.network;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;
import retrofit.http.Path;

public interface CommentRemoteServices {
	/**
	 * encode = false puts the path value into the URL as given, so it may contain slashes.
	 */
	@FormUrlEncoded
	@POST("/{path}")
	public void comment(@Path(value = "path", encode = false) String path,
						@Field("subject") String subject,
						@Field("email") String email,
						@Field("type") String type,
						@Field("content") String content,
						@Field("package_name") String packageName,
						Callback<Object> callback);

}
