/*
 * Drops any queued posts of the activity's validateRunnable from its handler, then checks the
 * three stored field values together.
 */
package com.evderel.tophot;

class FeedbackValidateRunnable implements Runnable {
	final FeedbackActivity activity;
	
	FeedbackValidateRunnable(FeedbackActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.handler.removeCallbacks(activity.validateRunnable);
        activity.checkInputs(activity.phoneValue, activity.emailValue, activity.contentValue);
	}
}
