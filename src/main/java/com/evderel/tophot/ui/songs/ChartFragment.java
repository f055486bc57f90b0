/*
 * Shows songs in a grid whose column count comes from the screen width in dp. onCreateView
 * captures the host activity, builds the adapter on an empty items list and then starts
 * ChartLoadTask, which later refills that same list on the main thread. Item taps go through
 * ChartItemListener to the activity's song dialog, and data changes through ChartDataListener.
 */
package com.evderel.tophot.ui.songs;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evderel.tophot.MyMusicActivity;
import com.evderel.tophot.R;
import com.evderel.tophot.adapter.ChartAdapter;
import com.evderel.tophot.componentui.GridSpacingDecoration;
import com.evderel.tophot.model.Song;
import com.evderel.tophot.support.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ChartFragment extends Fragment  {


	private RecyclerView recyclerView;
	private LinearLayoutManager layoutManager;

	public ChartAdapter adapter;
	MyMusicActivity activity = null;
	View rootView;
	private AsyncTask<Void, Void, List<Song>> loadTask;


	/**
	 * ChartAdapter is constructed with this list, and the load task clears and refills it in place
	 * rather than assigning a new one.
	 */
	List<Song> items;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_recycle_off, container, false);
		// The host, read by the load task and both listeners through this fragment, so it is set
		// before setup and loading.
		activity = (MyMusicActivity) getActivity();
		setupRecyclerView(rootView);
		loadItems();
		return rootView;


	}

	protected void setupRecyclerView(final View v) {
		items = new ArrayList<>();
		adapter = new ChartAdapter(activity, items,
				new ChartDataListener(this),
				new ChartItemListener(this));

		recyclerView = (RecyclerView) v.findViewById(R.id.my_recycler_view);
		recyclerView.setHasFixedSize(true);

		int spacingInPixels = AppUtils.dpToPx(activity, 1);
		int screenWidth = MyMusicActivity.screenWidthDp;
		// Each column is 320 dp wide, twice SongListFragment's 160 dp, so charts get half as many
		// columns at the same width.
		int columnWidth = 320;
		// The number of columns
		int columns = screenWidth / columnWidth;
		// Integer division drops the remainder, so a 1080 dp width gives 1080 / 320 = 3 columns.
		layoutManager = new GridLayoutManager(activity, columns);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addItemDecoration(new GridSpacingDecoration(1, spacingInPixels, true));
		recyclerView.setItemAnimator(new DefaultItemAnimator());


		recyclerView.setAdapter(adapter);

	}

	/**
	 * Starts a new ChartLoadTask on each call; its result replaces the current items.
	 */
	public void loadItems() {
		loadTask = new ChartLoadTask(this);
		loadTask.execute();
	}


	@Override
	public void onResume() {

		super.onResume();
	}


	@Override
	public void onPause() {
		super.onPause();
	}
    /**
     * adapter is null until onCreateView runs, so calling this earlier does nothing.
     */
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
