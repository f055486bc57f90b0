package com.evderel.tophot;

import android.content.DialogInterface;

class PlaylistDialogDismissListener implements DialogInterface.OnDismissListener {
	final PlaylistActivity activity;
	
	PlaylistDialogDismissListener(PlaylistActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDismiss(DialogInterface arg0) {
		// The dialog factory is rebuilt after every dismissal.
		activity.initDialogFactory();
	}
}
