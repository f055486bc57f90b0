/*
 * Page-change listener for the player's pager. All three callbacks are empty, so swiping or
 * selecting a page changes nothing else.
 */
package com.evderel.tophot;

import android.support.v4.view.ViewPager;

class PlayerPageChangeListener implements ViewPager.OnPageChangeListener {
    final MusicPlayerActivity activity;

    PlayerPageChangeListener(MusicPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
