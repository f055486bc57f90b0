/*
 * Shows the activity's playlist dialog, then sets its playlist to null, in that order.
 */
package com.evderel.tophot;

import android.view.View;

class PlaylistAddClickListener implements View.OnClickListener {
	final PlaylistActivity activity;
	
	PlaylistAddClickListener(PlaylistActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View arg0) {
		activity.dialog.show();
		activity.dialog.setPlaylist(null);
	}
	
}
