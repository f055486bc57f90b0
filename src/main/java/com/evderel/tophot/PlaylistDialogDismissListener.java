/*
 * Ties the dismissal of the playlist dialog to a reload, so playlists changed in the dialog appear
 * once it closes.
 */
package com.evderel.tophot;

import android.content.DialogInterface;

class PlaylistDialogDismissListener implements DialogInterface.OnDismissListener {
	final PlaylistActivity activity;
	
	PlaylistDialogDismissListener(PlaylistActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDismiss(DialogInterface arg0) {
		// Reloads the playlists after every dismissal.
		activity.loadPlaylists();
	}
}
