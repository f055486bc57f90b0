/*
 * Passes each data-change count from the list straight to the activity's updateSelection as the
 * new size.
 */
package com.evderel.tophot;

import com.evderel.tophot.listener.OnDataChangedListener;

class ContactSelectListener implements OnDataChangedListener {
	final ListContactActivity activity;
	
	ContactSelectListener(ListContactActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDataChanged(int size) {
		activity.updateSelection(size);
	}
}
