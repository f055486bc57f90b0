/*
 * Each click calls the activity's submitFeedback; this listener clears no field itself.
 */
package com.evderel.tophot;

import android.view.View;

class FeedbackResetClickListener implements View.OnClickListener {
	final FeedbackActivity activity;
	
	FeedbackResetClickListener(FeedbackActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.submitFeedback();
	}

}
