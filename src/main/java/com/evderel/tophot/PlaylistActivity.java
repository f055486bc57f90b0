/*
 * Lists the user's playlists in a grid inside the inherited music-player screen. onCreate gets the
 * PlaylistStore instance before initViews. initViews builds the grid around an empty list handed
 * to PlaylistAdapter and ends by calling loadPlaylists, which runs a PlaylistLoadTask. A floating
 * button and a PlaylistDialog with its own dismiss listener sit alongside the grid.
 */
package com.evderel.tophot;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lifecycle.tracker.ActivityTracker;
import com.evderel.tophot.adapters.PlaylistAdapter;
import com.evderel.tophot.componentui.GridSpacingDecoration;
import com.evderel.tophot.database.PlaylistStore;
import com.evderel.tophot.dialogs.PlaylistDialog;
import com.evderel.tophot.model.PlaylistItem;
import com.evderel.tophot.support.AppUtils;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.List;

public class PlaylistActivity extends MusicPlayerActivity {

	private LinearLayoutManager layoutManager;
	private AsyncTask<Void, Void, List<PlaylistItem>> loadTask;
	PlaylistStore playlistStore;
	List<PlaylistItem> playlistItems;

	RecyclerView playlistRecyclerView;
	public PlaylistAdapter adapter;
	FloatingActionButton fab;
	PlaylistDialog dialog;
	LinearLayout emptyLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityTracker.onCreate(this);

		setContentView(R.layout.activity_playlist);
		
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		
		// Assigned before initViews, because initViews ends by starting the playlist load.
		playlistStore = PlaylistStore.getInstance(this);
		this.initViews();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		ActivityTracker.onPostCreate(this);
	}
	
	@Override
	protected void initViews() {
		super.initViews();

		// Replaces the action bar set in onCreate with the app_bar toolbar, whose title view
		// carries the screen name.
		Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		
		TextView textViewTitle = (TextView)toolbar.findViewById(R.id.myTextViewTitle);
		textViewTitle.setText(getString(R.string.my_playlist));
		
		dialog = new PlaylistDialog(this);
		
		emptyLayout = (LinearLayout) findViewById(R.id.myLayoutEmptyList);
		emptyLayout.setVisibility(View.GONE);

		// Starts empty, so the grid shows nothing until the load task has run.
		this.playlistItems = new ArrayList<PlaylistItem>();
		this.adapter = new PlaylistAdapter(this.context, this.playlistItems);

		this.playlistRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
		this.playlistRecyclerView.setHasFixedSize(true);

		// The column count is the screen width in dp divided by 160, truncated: a 360 dp screen
		// gives 2 columns and a 480 dp screen gives 3.
		final int columnWidth = 160;

		layoutManager = new GridLayoutManager(this, screenWidthDp / columnWidth);

		this.playlistRecyclerView.setLayoutManager(layoutManager);
		this.playlistRecyclerView.addItemDecoration(new GridSpacingDecoration(1, AppUtils.dpToPx(this, 1), true));
		this.playlistRecyclerView.setItemAnimator(new DefaultItemAnimator());
		this.playlistRecyclerView.setAdapter(this.adapter);
		
		fab = (FloatingActionButton) findViewById(R.id.fab);
		
		fab.setOnClickListener(new PlaylistAddClickListener(this));

		dialog.setOnDismissListener(new PlaylistDialogDismissListener(this));
		this.loadPlaylists();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		case R.id.action_search:
			openSearch();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	private void openSearch() {
		Intent intent = new Intent(this, SearchActivity.class);
		startActivity(intent);
	}

	/**
	 * Each call creates a new PlaylistLoadTask because an AsyncTask instance can run only once;
	 * the field keeps the latest one.
	 */
	public void loadPlaylists() {
		this.loadTask = new PlaylistLoadTask(this);
		this.loadTask.execute();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		ActivityTracker.onDestroy(this);
	}

	@Override
	public void onBackPressed() {
		// Back collapses an open player panel first; otherwise it shows an ad and closes the
		// screen.
		if (slidingPanel != null
            && (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            adsManager.showAd();
            super.onBackPressed();
        }
	}
}
