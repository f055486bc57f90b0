/*
 * Toggles the sliding panel from the mini player's song row. Only EXPANDED counts as open, so
 * collapsed, anchored or hidden all lead to expanded.
 */
package com.evderel.tophot;

import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

class PlayerPanelClickListener implements View.OnClickListener {
    final MusicPlayerActivity activity;

    PlayerPanelClickListener(MusicPlayerActivity activity) {
        this.activity = activity;
    }

    /**
     * A tap on the mini player's song opens the panel, or closes it when open.
     */
    @Override
    public void onClick(View v) {
        boolean open = activity.slidingPanel.getPanelState() == PanelState.EXPANDED;
        activity.slidingPanel.setPanelState(open ? PanelState.COLLAPSED : PanelState.EXPANDED);
    }
}
