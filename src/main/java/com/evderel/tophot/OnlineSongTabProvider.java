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

class OnlineSongTabProvider implements SmartTabLayout.TabProvider {
	final ListOnlineSongActivity activity;
	
	OnlineSongTabProvider(ListOnlineSongActivity activity) {
		this.activity = activity;
	}

	@Override
	public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
		return ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_tab_text, container, false);
	}
}
