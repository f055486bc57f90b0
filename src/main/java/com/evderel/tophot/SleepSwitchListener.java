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
		// Stores whether the sleep timer is on.
		SettingsStore.setSleepTimeEnabled(activity, isChecked);
	}
}
