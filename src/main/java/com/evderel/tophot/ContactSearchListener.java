/*
 * Filters contacts by name as the search text changes and closes the search view on submit. The
 * source list, the filtered list and the adapter all live on the activity.
 */
package com.evderel.tophot;

import android.support.v7.widget.SearchView;

import com.evderel.tophot.model.BannerItem;

class ContactSearchListener implements SearchView.OnQueryTextListener {
	final ListContactActivity activity;
	
	ContactSearchListener(ListContactActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public boolean onQueryTextSubmit(String query) {
        if (!activity.searchView.isIconified()) {
        	activity.searchView.setIconified(true);
        }
        activity.searchMenuItem.collapseActionView();
        // Returning false lets the SearchView carry out its default submit handling as well.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Only contacts is null-checked; when it is present, filteredContacts is rebuilt from
        // scratch on every keystroke.
        if (activity.contacts != null) {
        	activity.filteredContacts.clear();
        	for (BannerItem bannerItem : activity.contacts) {
                // Case-insensitive substring match, so an empty query matches every name and
                // restores the full list.
                if ((bannerItem.name).toLowerCase().contains(newText.toLowerCase())) {
                	activity.filteredContacts.add(bannerItem);
                }
            }
        	
        	activity.adapter.notifyDataSetChanged();
        }
        return false;
    }
}
