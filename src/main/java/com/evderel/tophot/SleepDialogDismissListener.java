package com.evderel.tophot;

import android.content.DialogInterface;

/**
 * Refreshes the sleep timer text when the duration dialog closes, whether by choice or by cancel.
 */
class SleepDialogDismissListener implements DialogInterface.OnDismissListener {
	final SettingActivity activity;

	SleepDialogDismissListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Shows the new remaining time and the stored on/off state of the timer.
		activity.updateSleepTimerText();
	}
}
