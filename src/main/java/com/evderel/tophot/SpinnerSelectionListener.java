package com.evderel.tophot;

import android.view.View;
import android.widget.AdapterView;

import com.evderel.tophot.support.SettingsStore;

/**
 * Stores the recent-songs count picked in the settings spinner.
 */
class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
	final SettingActivity activity;

	SpinnerSelectionListener(SettingActivity activity) {
		this.activity = activity;
	}

	/**
	 * The position indexes activity.quantities, so that array must match the spinner's entries and
	 * hold numbers, or parseInt throws.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Stores the chosen number of recently played songs to keep.
		SettingsStore.setQuantityRecently(activity, Integer.parseInt(activity.quantities[position]));
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// The stored number stays.
	}
}
