/*
 * Runs the same four calls in the same order whether the ad closes or fails: it refreshes ad
 * state, prepares and loads the next ad, then calls showAd(false) on the interstitial.
 */
package com.evderel.tophot;

import cynelin.ads.listener.AdDismissListener;
import cynelin.ads.util.AdPreloader;
import cynelin.ads.util.AdsHelper;

class MainAdListener implements AdDismissListener {
	final MainActivity activity;
	
	MainAdListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClosed() {
		AdsHelper.refresh(activity);
		AdPreloader.prepare(activity);
		AdPreloader.load(activity);
		activity.interstitialAd.showAd(false);
	}
	
	@Override
	public void onFailed() {
		AdsHelper.refresh(activity);
		AdPreloader.prepare(activity);
		AdPreloader.load(activity);
		activity.interstitialAd.showAd(false);
	}
}
