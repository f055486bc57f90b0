/*
 * Receives the online song pager's scroll, state and selection events and ignores all three, so
 * page changes have no effect here.
 */
package com.evderel.tophot;

import android.support.v4.view.ViewPager;

class OnlineSongPageListener implements ViewPager.OnPageChangeListener {
	final ListOnlineSongActivity activity;
	
	OnlineSongPageListener(ListOnlineSongActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageSelected(int position) {
	}
	
}
