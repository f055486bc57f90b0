/*
 * Each click starts a feedback submission through the activity's submitFeedback.
 */
package com.evderel.tophot;

import android.view.View;

class FeedbackSubmitClickListener implements View.OnClickListener {
	final FeedbackActivity activity;
	
	FeedbackSubmitClickListener(FeedbackActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.submitFeedback();
	}
}
