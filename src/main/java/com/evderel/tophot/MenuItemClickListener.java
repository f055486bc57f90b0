/*
 * Maps a tapped row of a song's bottom-sheet menu to an action on the music player activity. The
 * menu layout depends on two things: whether the song is downloadable and whether it is already
 * queued. After any tap, including one on a position with no action, the title's marquee selection
 * is cleared and the dialog is dismissed.
 */
package com.evderel.tophot;

import android.view.View;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.evderel.tophot.model.Song;
import com.evderel.tophot.support.PlaybackNotifier;

/**
 * Bottom-sheet menu actions for one song. When alreadyQueued is true the leading add-to-queue entry is
 * absent, and every other action moves up one position.
 */
class MenuItemClickListener implements OnItemClickListener {
	final MusicPlayerActivity owner;
	final Song song;
	final boolean alreadyQueued;
	
	MenuItemClickListener(MusicPlayerActivity owner, Song song, boolean alreadyQueued) {
		this.owner = owner;
		this.song = song;
		this.alreadyQueued = alreadyQueued;
	}
	
	@Override
	public void onItemClick(DialogPlus dialog, Object itemView, View view, int position) {
		// Downloadable songs offer context menu, editor and ringtone, after queue when alreadyQueued is
		// false.
		if (song.isDownloadable()) {
    		// Queued layout: 0 opens the context menu, 1 the editor, and 2 sets the ringtone.
    		if (alreadyQueued) {
    			if (position == 0){
    				owner.showContextMenu(song);
    			} else if (position == 1) {
    				PlaybackNotifier.openEditor(owner.context, owner.initialized, song);
    			} 
    			
    			if (position == 2) {
    				owner.setRingtone(song);
    			}
    		} else {
    			// Full layout: 0 adds to the queue, 1 opens the context menu, 2 the editor, and 3
    			// sets the ringtone; higher positions do nothing.
    			if (position == 0) {
        			owner.addToQueue(song);
        		} else if (position == 1) {
        			owner.showContextMenu(song);
        		} else if (position == 2) {
        			PlaybackNotifier.openEditor(owner.context, owner.initialized, song);
        		} else if (position == 3) {
        			owner.setRingtone(song);
        		}
    		}
    		
    	} else {
    		if (alreadyQueued) {
    			if (position == 0){
    				owner.showContextMenu(song);
    			} else if (song.getFavoritesCount() == 1) {
        			try {
        				owner.downloadSong(song);
        			} catch (Exception e) {
        				// A failing download is only logged, and the dialog still closes below.
        				e.printStackTrace();
        			}
        		}
    		} else {
    			if (position == 0) {
        			owner.addToQueue(song);
        		} else if (position == 1) {
        			owner.showContextMenu(song);
        		} else if (song.getFavoritesCount() == 1) {
        			try {
        				owner.downloadSong(song);
        			} catch (Exception e) {
        				e.printStackTrace();
        			}
        		}
    		}
    	}
		
		owner.titleText.setSelected(false);
		owner.bottomDialog.dismiss();
	}
}
