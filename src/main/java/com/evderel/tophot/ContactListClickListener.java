/*
 * Forwards every click to the contact activity's confirmSelection; the clicked view itself is
 * ignored.
 */
package com.evderel.tophot;

import android.view.View;

class ContactListClickListener implements View.OnClickListener {
	final ListContactActivity activity;
	
	ContactListClickListener(ListContactActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.confirmSelection();
	}
}
