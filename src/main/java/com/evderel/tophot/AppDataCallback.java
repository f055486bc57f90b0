/*
 * Handles the reply to the splash screen's config request and always moves the SplashActivity on
 * to exactly one next screen. On success the reply is decrypted into a service status and a
 * comment URL, and the status is stored through SettingsStore. The status then picks the terms
 * screen, the home screen or local music. A failed request takes the same path as status 0.
 */
package com.evderel.tophot;

import android.content.Intent;

import com.evderel.tophot.config.AppConfig;
import com.evderel.tophot.support.AppUtils;
import com.evderel.tophot.support.SettingsStore;
import com.evderel.tophot.support.UrlSafeAes;
import com.google.gson.Gson;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Handles the splash screen's config request and leaves the splash for the next screen.
 */
class AppDataCallback implements Callback<Object> {
	/**
	 * The splash screen that is told where to go; it is held until the request answers.
	 */
	final SplashActivity activity;
	AppDataCallback(SplashActivity activity){ this.activity = activity; }

	@Override
	public void success(Object o, Response response) {
		// The body is re-serialised, its data decrypted and parsed; an unreadable answer counts as
		// service off. comment_url becomes the feedback endpoint.
		int status = 0;
		try {
			JSONObject object = new JSONObject(UrlSafeAes.decryptUrlSafe(AppUtils.extractData(new Gson().toJson(o))).trim());
			// optInt gives 0 for a missing key, and any value other than 1 later counts as
			// offline.
			status = object.optInt("service_status");
			AppConfig.commentBaseUrl = object.optString("comment_url");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Stored even when parsing threw, in which case status is still 0.
		SettingsStore.setServiceOk(activity, status);

		// Online opens the home screen, first the terms while they are not accepted; offline opens
		// the local music.
		if (status != 1) {
			activity.openMyMusicActivity();
		} else if (!SettingsStore.getBoolPref("TermAccept", activity)) {
			activity.startActivity(new Intent(activity, TermAndServiceActivity.class));
			// The terms screen is started here directly, so the splash is finished by hand.
			activity.finish();
		} else {
			activity.openMainActivity();
		}
	}

	@Override
	public void failure(RetrofitError error) {
		// No answer: the service is recorded as off and the local music opens.
		SettingsStore.setServiceOk(activity, 0);
		activity.openMyMusicActivity();
	}
}
