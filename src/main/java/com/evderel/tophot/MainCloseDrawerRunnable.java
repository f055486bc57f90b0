/*
 * Closes the main drawer on the start side, which follows the layout direction rather than a fixed
 * left.
 */
package com.evderel.tophot;

import android.view.Gravity;

class MainCloseDrawerRunnable implements Runnable {
	final MainActivity activity;
	
	MainCloseDrawerRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.drawerLayout.closeDrawer(Gravity.START);
	}
}
