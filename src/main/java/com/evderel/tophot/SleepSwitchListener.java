/*
 * Stores the sleep timer switch. Only switching on resets the stored start time, as whole seconds
 * since the epoch cast to int.
 */
package com.evderel.tophot;

import android.widget.CompoundButton;

import com.evderel.tophot.support.SettingsStore;

class SleepSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final SettingActivity activity;

	SleepSwitchListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Stores whether the sleep timer is on; turning it on counts the stored minutes from now,
		// so a timer that already ran out does not stop playback at once.
		SettingsStore.setSleepTimeEnabled(activity, isChecked);
		// Switching off leaves the old start time stored.
		if (isChecked)
			SettingsStore.setStartTimeAlarm(activity, (int) (System.currentTimeMillis() / 1000));
	}
}
