/*
 * Refreshes the favourites screen after a data change: redraws the list through its adapter, then
 * updates the empty-state view and the counts.
 */
package com.evderel.tophot;

import com.evderel.tophot.listener.OnDataChangedListener;

class FavouriteListChangeListener implements OnDataChangedListener {
    final FavouriteActivity activity;

    FavouriteListChangeListener(FavouriteActivity activity) {
        this.activity = activity;
    }

    public void onDataChanged(int size) {
        activity.adapter.notifyDataSetChanged();
        activity.refreshEmptyState();
        activity.refreshCounts();
    }
}
