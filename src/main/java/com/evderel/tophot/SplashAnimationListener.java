/*
 * Animation listener for the splash icon. All three callbacks are empty, and the stored activity
 * and icon are never read by them.
 */
package com.evderel.tophot;

import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * Listens to the splash icon's appear animation. The splash leaves on its own timer, so the
 * animation's progress changes nothing.
 */
class SplashAnimationListener implements Animation.AnimationListener {
	final SplashActivity activity;
	final ImageView icon;
	SplashAnimationListener(SplashActivity activity, ImageView icon){ this.activity = activity; this.icon = icon; }

	@Override
	public void onAnimationStart(Animation animation) {
		// Nothing to do when the icon starts appearing.
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Nothing to do: the icon keeps its final state until the splash leaves.
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		// The animation does not repeat.
	}
}
