/*
 * Sets the activity's backPressedOnce flag back to false whenever it runs.
 */
package com.evderel.tophot;

class MainResetFlagRunnable implements Runnable {
	final MainActivity activity;
	
	MainResetFlagRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.backPressedOnce = false;
	}
}
