/*
 * Loads contacts through AppUtils.loadContacts off the main thread and shows a loading state
 * around the work. On the main thread it copies the result into the activity's full and filtered
 * lists. The task writes the activity's lists and adapter directly, so they must exist before it
 * runs.
 */
package com.evderel.tophot;

import android.os.AsyncTask;

import com.evderel.tophot.model.BannerItem;
import com.evderel.tophot.support.AppUtils;

import java.util.List;

class ContactLoadTask extends AsyncTask<Void, Void, List<BannerItem>> {
	final ListContactActivity activity;
	
	ContactLoadTask(ListContactActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.showLoading();
		super.onPreExecute();
	}

	@Override
	protected List<BannerItem> doInBackground(Void... params) {
		return AppUtils.loadContacts(activity);
	}

	@Override
	protected void onPostExecute(List<BannerItem> result) {
		activity.hideLoading();
		// A null or empty result leaves both lists as they were; only a non-empty result replaces
		// them, and filteredContacts starts as a full copy.
		if (result != null && result.size() > 0) {
			activity.contacts.clear();
			activity.filteredContacts.clear();
			activity.contacts.addAll(result);
			activity.filteredContacts.addAll(activity.contacts);

			activity.adapter.notifyDataSetChanged();
		}
		// Checks the adapter rather than the result, so an empty load over existing items shows no
		// message.
		if (activity.adapter.getItemCount() == 0) {
			activity.showMessage("Empty List!");
		}
		super.onPostExecute(result);
	}
}
