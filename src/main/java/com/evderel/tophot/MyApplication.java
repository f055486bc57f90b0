/*
 * Sets up app-wide state when the process starts: it installs multidex, runs the ad base class's
 * startup, then fills the static AppConfig fields with a key and URLs passed through
 * XorCipher.decodeText, plus a shared request-header map. Other classes read these statics, so
 * they hold these values only after this onCreate has run.
 */
package com.evderel.tophot;

import com.evderel.tophot.config.AppConfig;
import com.evderel.tophot.support.XorCipher;

import java.util.HashMap;

import cynelin.ads.config.AdConfig;
import cynelin.ads.view.AdsApplication;

public class MyApplication extends AdsApplication {
	@Override
	public void onCreate() {
		// MultiDex is installed before super.onCreate so that classes in secondary dex files can
		// load during the base class's startup.
		android.support.multidex.MultiDex.install(getApplicationContext());
		
		super.onCreate();

		AppConfig.secretKey = XorCipher.decodeText(XorCipher.readRawSound(this));
		AppConfig.baseUrl = XorCipher.decodeText("".getBytes());
		AppConfig.contentUrl = XorCipher.decodeText("".getBytes());
		AppConfig.chartUrl = XorCipher.decodeText("".getBytes());
		AppConfig.playlistUrl = XorCipher.decodeText("".getBytes());
		AppConfig.collectionUrl = XorCipher.decodeText("".getBytes());
		AppConfig.topMonthUrl = XorCipher.decodeText("".getBytes());
		AppConfig.feedbackUrl = XorCipher.decodeText("".getBytes());
		AppConfig.trackUrl = XorCipher.decodeText("".getBytes());
		// A tophot.server system property, when set, replaces the decoded base URL; otherwise the
		// decoded value stays as the default.
		AppConfig.baseUrl = System.getProperty("tophot.server", AppConfig.baseUrl);
		
		// A single header map is shared through AppConfig, so every reader sees the same
		// User-Agent entry.
		AppConfig.requestHeaders = new HashMap<String, String>();
		AppConfig.requestHeaders.put("User-Agent", "Mozilla/5.0 (Windows NT 6.1; rv:14.0) Gecko/20100101 Firefox/14.0.1");

		AdConfig.debug = false;
	}
}
