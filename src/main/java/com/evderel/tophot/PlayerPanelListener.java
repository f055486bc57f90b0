/*
 * Switches the music player between control and info modes as the sliding panel collapses or
 * expands. It also keeps the VU meter, the title marquee and the song list in step. Collapses are
 * counted toward showing an ad. Other states, such as dragging, change nothing.
 */
package com.evderel.tophot;

import android.view.View;

import com.evderel.tophot.componentui.MusicPlayer;
import com.evderel.tophot.support.SettingsStore;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

class PlayerPanelListener implements SlidingUpPanelLayout.PanelSlideListener {
	final MusicPlayerActivity activity;
	
	PlayerPanelListener(MusicPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPanelSlide(View panel, float slideOffset) {

	}

	@Override
	public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
		if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
			activity.musicPlayer.setState(MusicPlayer.Mode.MODE_CONTROL);
	        // The counter lives on the activity, so collapses 4, 8, 12 and so on call showAd.
	        activity.collapseCount += 1;
	        // show an ad on every fourth collapse
	        if (activity.collapseCount % 4 == 0) {
	        	activity.adsManager.showAd(false);
	        }
	        // vuMeter and songTitleText may be null, so each is checked before use in both
	        // branches.
	        if (activity.vuMeter != null) {
	    		activity.vuMeter.stop();
	    	}
	        if (activity.songTitleText != null) {
	        	activity.songTitleText.setSelected(true);
	        }
	        activity.musicPlayer.setCollapsed(true);
		} else if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
			activity.onPanelExpanded();
			activity.musicPlayer.setState(MusicPlayer.Mode.MODE_INFOR);
	        if (activity.vuMeter != null) {
	        	// On expand, the meter animates only if SettingsStore reports that playback is
	        	// running.
	        	if (SettingsStore.isPlaying(activity.context)) {
					activity.vuMeter.start(true);
				} else {
					activity.vuMeter.stop();
				}
	        }
	        
	        // Every expansion triggers a full redraw of the song adapter.
	        activity.songAdapter.notifyDataSetChanged();
	        if (activity.songTitleText != null) {
	        	activity.songTitleText.setSelected(true);
	        }
	        activity.musicPlayer.setCollapsed(false);
		}
	}
}
