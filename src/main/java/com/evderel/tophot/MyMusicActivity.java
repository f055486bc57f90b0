/*
 * Shows a two-tab pager of chart tracks and a song list inside the music-player screen it
 * inherits. initViews builds the pager adapter, binds it to a SmartTabLayout and labels both tabs.
 * The adapter keeps references to the fragments it creates, so refreshTracks can reach the chart
 * fragment when the player reports changes. The noback intent extra decides both whether the
 * ActivityTracker hooks run and whether leaving the screen returns to MainActivity or shows an ad
 * and goes back.
 */
package com.evderel.tophot;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.lifecycle.tracker.ActivityTracker;
import com.evderel.tophot.ui.songs.ChartFragment;
import com.evderel.tophot.ui.songs.SongListFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class MyMusicActivity extends MusicPlayerActivity {
	private ViewPager musicPager;
	private SmartTabLayout tabLayout;
	MusicPagerAdapter musicPagerAdapter;
	ChartFragment tracksFragment;
	SongListFragment artistsFragment;
	private final int[] titleResIds = { R.string.tracks, R.string.artist };
	
	/**
	 * Read from the noback extra; 0, the default when the extra is absent, means normal navigation
	 * with ActivityTracker hooks, and 1 means leaving this screen starts MainActivity instead.
	 */
	int noBack = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		noBack = getIntent().getIntExtra("noback", 0);
		
		if (noBack == 0)
			ActivityTracker.onCreate(this);

		setContentView(R.layout.activity_mymusic);

		initViews();
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		
		if (noBack == 0)
			ActivityTracker.onPostCreate(this);
	}

	private void initToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		
		((AppBarLayout) findViewById(R.id.app_bar)).setExpanded(true);
	}

	@Override
	protected void initViews() {
		super.initViews();
		this.initToolbar();

		musicPagerAdapter = new MusicPagerAdapter(getSupportFragmentManager());

		musicPager = (ViewPager) findViewById(R.id.viewPage);
		musicPager.setAdapter(musicPagerAdapter);
		// With two titles the limit is 1, so the tab that is not visible is kept alive rather than
		// rebuilt on every swipe.
		musicPager.setOffscreenPageLimit(titleResIds.length - 1);

		tabLayout = (SmartTabLayout) findViewById(R.id.viewpagertab);
		tabLayout.setDistributeEvenly(true);
		tabLayout.setCustomTabView(new MyMusicTabProvider(this));
		tabLayout.setOnPageChangeListener(new MyMusicPageListener(this));
		tabLayout.setViewPager(musicPager);
		
		((TextView)this.tabLayout.getTabAt(0)).setText(titleResIds[0]);
		((TextView)this.tabLayout.getTabAt(1)).setText(titleResIds[1]);
	}

	public class MusicPagerAdapter extends FragmentStatePagerAdapter {


		public MusicPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return titleResIds.length;
		}

		/**
		 * Builds a fresh fragment on each call and stores it in the matching field, so
		 * tracksFragment and artistsFragment point at the latest instance the adapter made; any
		 * position other than 0 or 1 yields null.
		 */
		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;

			switch (position) {
			case 0:
				tracksFragment = new ChartFragment();
				fragment = tracksFragment;
				break;
				
			case 1:
				artistsFragment = new SongListFragment();
				fragment = artistsFragment;
				break;
			}

			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return getString(titleResIds[position]);
		}
	}
	
	@Override
	public void onBackPressed() {
        // Back first collapses an expanded or anchored player panel; only when the panel is absent
        // or already collapsed does back leave the screen.
        if (slidingPanel != null
            && (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            // When the screen was opened with noback = 1, back starts MainActivity with
            // ACTION_GET_CONTENT and finishes this screen, and no ad is shown.
            if (this.noBack == 1) {
                Intent intent = new Intent(this, MainActivity.class).setAction(Intent.ACTION_GET_CONTENT);
                startActivity(intent);
                finish();
            } else {
                adsManager.showAd();
                super.onBackPressed();
            }
        }
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up navigation finishes the screen in every case; with noback = 1 it first launches
			// MainActivity.
			if (noBack == 1) {
				Intent intent = new Intent(this, MainActivity.class).setAction(Intent.ACTION_GET_CONTENT);
				startActivity(intent);				
			}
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
	
	private void openSearch()
	{
		Intent intent = new Intent(this, SearchActivity.class);
		startActivity(intent);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if (noBack == 0)
			ActivityTracker.onDestroy(this);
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
	 * Does nothing until the pager has created the chart fragment; refreshCharts and
	 * notifyAdapterChanged both route here.
	 */
	public void refreshTracks() {
		if (this.tracksFragment != null)
			this.tracksFragment.refreshAdapter();
	}

	public void refreshCharts() {
		refreshTracks();
	}
	
	@Override
	protected void notifyAdapterChanged() {
		super.notifyAdapterChanged();
		refreshTracks();
	}
}
