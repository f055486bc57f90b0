/*
 * Shows the activity's title in the collapsing toolbar only while the app bar is fully collapsed,
 * and a single space otherwise.
 */
package com.evderel.tophot;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;

class OnlineSongTitleListener implements AppBarLayout.OnOffsetChangedListener {
	
	final ListOnlineSongActivity activity;
	final CollapsingToolbarLayout layout;
	boolean collapsed;
	/**
	 * Stays -1 until the first offset event reads the total scroll range, which is then kept for
	 * later events.
	 */
	int scrollRange;
	
	OnlineSongTitleListener(ListOnlineSongActivity activity, CollapsingToolbarLayout layout) {
		this.activity = activity;
		this.layout = layout;
		
		collapsed = false;
		scrollRange = -1;
	}
	
	@Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (scrollRange == -1) {
            scrollRange = appBarLayout.getTotalScrollRange();
        }
        // verticalOffset runs from 0 down to minus the range, so a range of 300 counts as fully
        // collapsed at offset -300.
        if (scrollRange + verticalOffset == 0) {
        	layout.setTitle(activity.title);
        	collapsed = true;
        } else if (collapsed) {
        	// Because collapsed gates this branch, the title is reset only once per expansion, not
        	// on every scroll step.
        	layout.setTitle(" ");
        	collapsed = false;
        }
    }
}
