/*
 * Delayed splash task that only starts the activity's data fetch.
 */
package com.evderel.tophot;

/**
 * Posted once, 1000 ms after the splash screen is created.
 */
class SplashRunnable implements Runnable {
	final SplashActivity activity;
	SplashRunnable(SplashActivity activity){ this.activity = activity; }
	@Override
	public void run() {
		// Asks the server for its config; AppDataCallback then leaves the splash screen.
		activity.fetchData();
	}
}
