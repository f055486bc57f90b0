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
import com.evderel.tophot.adapter.SongAdapter;
import com.evderel.tophot.componentui.GridSpacingDecoration;
import com.evderel.tophot.model.Track;
import com.evderel.tophot.support.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the device's albums, each held in a Track. The adapter is built on the list created in
 * setupRecyclerView, and each load refills that same list.
 */
public class SongListFragment extends Fragment  {


	private RecyclerView recyclerView;
	private LinearLayoutManager layoutManager;

	public SongAdapter adapter;
	/**
	 * The host, set on every onCreateView. The load task reads it through this fragment, so it
	 * must be assigned before loading starts.
	 */
	MyMusicActivity activity = null;
	View rootView;
	private AsyncTask<Void, Void, List<Track>> loadTask;


	List<Track> songs;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_recycle_off, container, false);
		activity = (MyMusicActivity) getActivity();
		// Runs after activity is assigned, because the adapter and the spacing both use it.
		setupRecyclerView(rootView);
		loadSongs();
		return rootView;


	}

	protected void setupRecyclerView(final View v) {
		songs = new ArrayList<>();
		adapter = new SongAdapter(activity, songs);

		recyclerView = (RecyclerView) v.findViewById(R.id.my_recycler_view);
		// Lets the RecyclerView skip relayout of itself when adapter contents change.
		recyclerView.setHasFixedSize(true);

		int spacingInPixels = AppUtils.dpToPx(activity, 2);
		int screenWidth = MyMusicActivity.screenWidthDp;
		int columnWidth = 160;
		// The number of columns
		int columns = screenWidth / columnWidth;
		// Integer division drops the remainder, so a 1080 dp width gives 1080 / 160 = 6 columns.
		layoutManager = new GridLayoutManager(activity, columns);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addItemDecoration(new GridSpacingDecoration(2, spacingInPixels, true));
		recyclerView.setItemAnimator(new DefaultItemAnimator());


		recyclerView.setAdapter(adapter);

	}

	public void loadSongs() {
		loadTask = new SongListLoadTask(this);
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
}
