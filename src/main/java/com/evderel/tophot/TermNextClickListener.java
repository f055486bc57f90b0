/*
 * Accepts the terms: the flag is stored before openMainActivity, so it is saved even if that call
 * leaves this screen.
 */
package com.evderel.tophot;

import android.view.View;

import com.evderel.tophot.support.SettingsStore;

class TermNextClickListener implements View.OnClickListener {
	final TermAndServiceActivity activity;
	TermNextClickListener(TermAndServiceActivity activity){ this.activity = activity; }
	@Override
	public void onClick(View v) {
		// Remembers that the terms were accepted, so later starts skip them, then opens the home screen.
		SettingsStore.setTermAccepted(activity, true);
		activity.openMainActivity();
	}
}
