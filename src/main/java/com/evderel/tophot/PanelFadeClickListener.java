/*
 * Collapses the player's sliding panel when the dimmed area behind it is tapped, whatever state
 * the panel was in.
 */
package com.evderel.tophot;

import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

class PanelFadeClickListener implements View.OnClickListener {
    final MusicPlayerActivity activity;

    PanelFadeClickListener(MusicPlayerActivity activity) {
        this.activity = activity;
    }

    /**
     * A tap on the dimmed area collapses the panel.
     */
    @Override
    public void onClick(View v) {
        activity.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    }
}
