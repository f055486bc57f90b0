/*
 * Revalidates the phone field after every edit and stores the result in the activity's phoneValue.
 */
package com.evderel.tophot;

import android.text.Editable;
import android.text.TextWatcher;

import com.evderel.tophot.support.AppUtils;

class FeedbackFirstWatcher implements TextWatcher {
	final FeedbackActivity activity;
	
	FeedbackFirstWatcher(FeedbackActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Only afterTextChanged is used, since it sees the final text of each edit; the other two
	 * callbacks do nothing.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		try {
			// On NumberFormatException, phoneValue keeps its previous value.
			activity.phoneValue = AppUtils.validateNumberField(activity, activity.phoneInput);
		}catch(NumberFormatException nfe) {
			
		}
	}
}
