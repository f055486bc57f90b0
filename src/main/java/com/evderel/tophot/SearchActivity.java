/*
 * Runs paged music searches against the configured search URL and shows the songs in a grid inside
 * the player screen. search builds the request URL and starts a SearchTask. The task fetches the
 * response body with OkHttp off the main thread, parses the songs, marks those already stored as
 * favorites, and then either replaces or extends the shared results list. The loading flag,
 * nextHref and totalResults carry state between pages, and loading stops a new request from
 * starting while one is still running.
 */
package com.evderel.tophot;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.lifecycle.tracker.ActivityTracker;
import com.evderel.tophot.adapter.SearchAdapter;
import com.evderel.tophot.config.AppConfig;
import com.evderel.tophot.componentui.GridSpacingDecoration;
import com.evderel.tophot.componentui.LoadingLayout;
import com.evderel.tophot.database.DatabaseHelper;
import com.evderel.tophot.model.Song;
import com.evderel.tophot.network.JsonParser;
import com.evderel.tophot.support.AppUtils;
import com.evderel.tophot.support.SettingsStore;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends MusicPlayerActivity {
	private SearchView searchView;
	RecyclerView resultsRecyclerView;
	private List<Song> results;
	public SearchAdapter adapter;
	private LoadingLayout loadingLayout;

	private DatabaseHelper favoriteStore;
	String query;
	private View rootView;
	SearchTask searchTask;
	LinearLayoutManager layoutManager;
	int resultCount;
	int scrollOffset, lastVisible;
	static final int MODE_NEW = 0, MODE_MORE = 1;
	/**
	 * Overwritten from total_results and next_href in each parsed response; nextHref is the base
	 * of the next-page URL in MODE_MORE.
	 */
	int totalResults = 100;
	String nextHref = "";
	/**
	 * True while a SearchTask is running; search returns early while it is set, and handleResult
	 * clears it.
	 */
	boolean loading = false;
	int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityTracker.onCreate(this);

		setContentView(R.layout.activity_search);
		
		favoriteStore = DatabaseHelper.getInstance(this);
		initToolbar();
		this.initViews();
		
		// Passing true submits this default query at startup, so the screen opens by running a
		// search.
		this.searchView.setQuery("dj remix", true);
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		ActivityTracker.onPostCreate(this);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	private void initToolbar() {
		setSupportActionBar((Toolbar) findViewById(R.id.app_bar));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		
		this.searchView = (SearchView) findViewById(R.id.searchView);
		this.searchView.setIconified(false);
		this.searchView.setIconifiedByDefault(false);
		
		searchView.setOnQueryTextListener(new SearchQueryListener(this));
	}

	@Override
	protected void initViews() {
		super.initViews();

		rootView = findViewById(R.id.myLayoutRootView);
		rootView.setVisibility(View.GONE);
		
		this.results = new ArrayList<Song>();
		this.adapter = new SearchAdapter(this, this.results, new SearchItemClickListener(this), new SearchItemLongClickListener(this));

		this.resultsRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
		this.resultsRecyclerView.setHasFixedSize(true);
		
		// 320 dp per column: a 360 dp screen gets 1 column and a 720 dp screen gets 2.
		final int columnWidth = 320;

		layoutManager = new GridLayoutManager(this, screenWidthDp / columnWidth);
		
		this.resultsRecyclerView.setLayoutManager(layoutManager);
		this.resultsRecyclerView.addItemDecoration(new GridSpacingDecoration(1, AppUtils.dpToPx(this, 1), true));
		this.resultsRecyclerView.setItemAnimator(new DefaultItemAnimator());
		this.resultsRecyclerView.setAdapter(this.adapter);
		
		this.resultsRecyclerView.addOnScrollListener(new SearchScrollListener(this));
		
		loadingLayout = (LoadingLayout) findViewById(R.id.myLoadingLayout);
		loadingLayout.setOnclick(new RetryClickListener(this));
		
		this.hideLoading();
	}

	/**
	 * A raw AsyncTask: the URL arrives as params[0], and the body string travels as an Object that
	 * is cast back in onPostExecute.
	 */
	private class SearchTask extends AsyncTask {
		Context context;
		int mode;

		@Override
		protected Object doInBackground(Object[] params) {
			return this.fetchInBackground((String) params[0]);
		}
		
		@Override
		protected void onPostExecute(Object result)  {
			this.handleResult((String) result);
		}

		public SearchTask(Context context, int mode) {
			this.mode = mode;
			this.context = context;
		};
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			// A new search hides the results area and shows the spinner; a next-page load shows
			// rootView and hides the loading layout.
			if (mode == MODE_NEW)
			{				
				rootView.setVisibility(View.GONE);
				showLoading();				
			}
			else
			{
				rootView.setVisibility(View.VISIBLE);
				hideLoading();
			}
		}

		/**
		 * Returns null when the URL is null or empty or any exception is thrown, and handleResult
		 * treats that like an empty body; the connection and the read each time out after 10
		 * seconds.
		 */
		protected String fetchInBackground(String... params) {
			String result = null;
			
			if (params != null && params.length > 0) {
				String url = params[0];

				if (url != null && !url.equals("")) {
					try {
						OkHttpClient client = new OkHttpClient();
						client.setConnectTimeout(10, TimeUnit.SECONDS);
						client.setReadTimeout(10, TimeUnit.SECONDS);

						Request request = new Request.Builder()
								.url(new java.net.URL(url))
								.header("User-Agent", "Mozilla/5.0 (Windows NT 6.1; rv:14.0) Gecko/20100101 Firefox/14.0.1").build();

						Response response = client.newCall(request).execute();

						result = response.body().string();
					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (Exception e)  {
						e.printStackTrace();
					}
				}
			}

			return result;
		}

		protected void handleResult(String result) {
			super.onPostExecute(result);
			
			hideLoading();
			rootView.setVisibility(View.GONE);
			// Cleared before the early return, so a failed page never blocks later searches.
			loading = false;
			
			// A failed or empty response keeps the results already shown; the error appears only
			// when nothing has been loaded at all.
			if (result == null || result.equals("")) {
				if (adapter.getItems().size() == 0)
					showError(getString(R.string.no_result));
				
				return;
			}

			try {
				List<Song> items = JsonParser.parseCollection(result);
				
				// The body is parsed a second time for the paging fields; optInt and optString
				// fall back to 0 and an empty string when a key is missing.
				JSONObject jso = new JSONObject(result);
				totalResults = jso.optInt("total_results");
				nextHref = jso.optString("next_href");
				
				// Results are cleared only in MODE_NEW and only when the new page has songs, so a
				// new search with no hits leaves the previous list on screen.
				if (items != null && items.size() > 0) {
					if (mode == MODE_NEW)
						results.clear();

					// Each song whose stream URL matches a stored favorite is flagged as selected
					// before it is added.
					for (Song song : items) {
						Song storedSong = favoriteStore.findFavorite(song.getStreamUrl());
						if (storedSong != null)
							song.setSelected(true);
					}

					results.addAll(items);
					searchView.clearFocus();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			adapter.notifyDataSetChanged();

			if (adapter.getItems().size() == 0)
				showError(getString(R.string.no_result));
		}
	}
	
	// MODE_NEW starts a new search for the query, otherwise the next page is loaded
	void search(int mode) {
		AppUtils.hideKeyboard(this, searchView);
		// The keyboard is hidden even when the call is ignored because a request is still running.
		if (loading) return;
		
		// With no search URL, or a stored service status other than 1, no request is made and a
		// can't-connect message is shown.
		if (AppConfig.searchUrl == null || AppConfig.searchUrl.equals("") || SettingsStore.getServiceOk(this) != 1) {
			hideLoading();
			rootView.setVisibility(View.GONE);
			
			showError(getString(R.string.can_not_connect));
			return;
		}

		searchTask = new SearchTask(this, mode);

		String url = "";
		loading = true;

		// A new search puts the URL-encoded query in place of KEY_SEARCH, so "dj remix" becomes
		// dj%20remix; a next page appends nextHrefSuffix to the last next_href.
		if (mode == MODE_NEW)
			url = AppConfig.searchUrl.replace("KEY_SEARCH", Uri.encode(query));
		else
			url = nextHref + AppConfig.nextHrefSuffix;
		
		searchTask.execute(url);
	}

	protected void showLoading() {
		loadingLayout.setVisibility(View.VISIBLE);
		loadingLayout.setLoading(true);
	}
	
	protected void showError(String msg) {
		loadingLayout.setVisibility(View.VISIBLE);
		loadingLayout.showMessage(msg, false);
	}

	protected void hideLoading() {
		loadingLayout.setVisibility(View.GONE);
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
		// Here the tracker hook runs before super.onDestroy, while the other screens call it
		// after.
		ActivityTracker.onDestroy(this);
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		if (slidingPanel != null
			&& (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
			slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
		} else {
			adsManager.showAd();
			super.onBackPressed();
		}
	}

	@Override
	protected void notifyAdapterChanged() {
		super.notifyAdapterChanged();
		
		// Also redraws the result grid whenever the player base class signals a change.
		this.adapter.notifyDataSetChanged();
	}
}
