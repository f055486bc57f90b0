/*
 * Builds each tab view by inflating custom_tab_text. Position and adapter are ignored, so every
 * tab starts from the same layout. Passing false keeps the view unattached, leaving SmartTabLayout
 * to add it to the container.
 */
package com.evderel.tophot;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

class MyMusicTabProvider implements SmartTabLayout.TabProvider {
	final MyMusicActivity activity;
	
	MyMusicTabProvider(MyMusicActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public View createTabView(ViewGroup viewGroup, int i, PagerAdapter pagerAdapter) {
		return ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_tab_text, viewGroup, false);
	}
}
