/*
 * Receives the My Music pager's page events and ignores all three, so page changes have no effect
 * through this listener.
 */
package com.evderel.tophot;

import android.support.v4.view.ViewPager;

class MyMusicPageListener implements ViewPager.OnPageChangeListener {
	final MyMusicActivity activity;
	
	MyMusicPageListener(MyMusicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageSelected(int arg0) {
		
	}
}
