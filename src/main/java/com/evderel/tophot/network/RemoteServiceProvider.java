/*
 * Creates and caches one Retrofit client per service interface, each on its own OkHttp client. The
 * first call for a service decides its timeouts; later calls return the cached instance and ignore
 * checkTimeout. The main service points at AppConfig.baseUrl with full request logging, the
 * comment service at AppConfig.commentBaseUrl with logging off.
 */
package com.evderel.tophot.network;

import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.client.OkClient;
import com.evderel.tophot.config.AppConfig;

public class RemoteServiceProvider {
	private static RemoteServices remoteServices = null;
	private static CommentRemoteServices commentServices = null;
	/**
	 * Copied from AppConfig when this class initializes, so a later reassignment of
	 * AppConfig.baseUrl does not reach clients built afterwards.
	 */
	private static final String baseUrl = AppConfig.baseUrl;

	public static RemoteServices getRemoteServices(boolean checkTimeout) {
		if (remoteServices != null) {
			return remoteServices;
		}
        OkHttpClient client = new OkHttpClient();

        // true gives 15-second connect and read timeouts, false gives 10 seconds.
        if(checkTimeout) {
            client.setConnectTimeout(15000, TimeUnit.MILLISECONDS);
            client.setReadTimeout(15000, TimeUnit.MILLISECONDS);
        } else {
            client.setConnectTimeout(10000, TimeUnit.MILLISECONDS);
            client.setReadTimeout(10000, TimeUnit.MILLISECONDS);
        }

		RestAdapter restAdapter = new RestAdapter.Builder() .setClient(new OkClient(client))
				.setLogLevel(RestAdapter.LogLevel.FULL)
				.setEndpoint(baseUrl).build();
		remoteServices = restAdapter.create(RemoteServices.class);
		return remoteServices;
	}

	public static CommentRemoteServices getCommentServices(boolean checkTimeout) {
		if (commentServices != null) {
			return commentServices;
		}
		OkHttpClient client = new OkHttpClient();

		if(checkTimeout) {
			client.setConnectTimeout(15000, TimeUnit.MILLISECONDS);
			client.setReadTimeout(15000, TimeUnit.MILLISECONDS);
		} else {
			client.setConnectTimeout(10000, TimeUnit.MILLISECONDS);
			client.setReadTimeout(10000, TimeUnit.MILLISECONDS);
		}

		RestAdapter restAdapter = new RestAdapter.Builder() .setClient(new OkClient(client))
				.setLogLevel(RestAdapter.LogLevel.NONE)
				.setEndpoint(AppConfig.commentBaseUrl).build();
		commentServices = restAdapter.create(CommentRemoteServices.class);
		return commentServices;
	}

}
