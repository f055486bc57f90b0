/*
 * Reacts to data changes from ChartAdapter by refreshing the host's charts, then redrawing both
 * the chart list and the activity's song list; the position argument is ignored.
 */
package com.evderel.tophot.ui.songs;

import com.evderel.tophot.listener.OnDataChangedListener;

class ChartDataListener implements OnDataChangedListener {

	private final ChartFragment fragment;

	ChartDataListener(ChartFragment fragment) {
		this.fragment = fragment;
	}


	@Override
	public void onDataChanged(int position) {
		fragment.activity.refreshCharts();
		fragment.adapter.notifyDataSetChanged();
		fragment.activity.songAdapter.notifyDataSetChanged();
	}
}
