/*
 * Maps the radio choice to feedbackType: the comment button gives 0, and any other checked id,
 * including -1 when the group is cleared, gives 1.
 */
package com.evderel.tophot;

import android.widget.RadioGroup;

class FeedbackTypeListener implements RadioGroup.OnCheckedChangeListener {
	final FeedbackActivity activity;
	
	FeedbackTypeListener(FeedbackActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if(checkedId == R.id.myRadioButtonComment) {
			activity.feedbackType = 0;
		}else {
			activity.feedbackType = 1;
		}
	}
}
