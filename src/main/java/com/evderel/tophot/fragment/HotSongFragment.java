/*
 * Shows a paged list of playlists under a horizontal strip of top songs, both filled from one
 * remote home request. onCreateView builds the views, shows the loader and posts
 * InitialLoadRunnable 100 ms later; loadData then sends the request with a HotSongCallback, which
 * fills the lists and writes the shared paging fields. Swipe-to-refresh, a tap on the error view
 * and scrolling near the end call loadData with MODE_REFRESH, MODE_INITIAL and MODE_LOAD_MORE. The
 * loading flag, set in loadData and cleared by the callback, keeps at most one request in flight.
 */
package com.evderel.tophot.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evderel.tophot.MainActivity;
import com.evderel.tophot.R;
import com.evderel.tophot.adapter.PlaylistItemAdapter;
import com.evderel.tophot.adapter.TopSongAdapter;
import com.evderel.tophot.config.AppConfig;
import com.evderel.tophot.componentui.GridSpacingDecoration;
import com.evderel.tophot.componentui.LoadingLayout;
import com.evderel.tophot.model.PlaylistItem;
import com.evderel.tophot.model.Song;
import com.evderel.tophot.network.RemoteServiceProvider;
import com.evderel.tophot.support.AppUtils;

import java.util.ArrayList;
import java.util.List;

import cynelin.ads.util.AdUtils;

public class HotSongFragment extends Fragment {
    RecyclerView topSongRecycler;
    SwipeRefreshLayout refreshLayout;
    /**
     * Scroll metrics written by HotSongScrollListener on every scroll and read there to decide on
     * a load-more.
     */
    int firstVisibleItem, visibleCount, totalCount;
    LinearLayoutManager layoutManager;
    /**
     * The host, which HomeStatusCallback and HotSongCallback reach through their fragment. onCreate
     * and onCreateView set it.
     */
    MainActivity activity;
    TextView titleView;
    LinearLayout rootLayout;

    TopSongAdapter topSongAdapter;
    private RecyclerView recyclerView;
    List<PlaylistItem> playlistItems;
    PlaylistItemAdapter playlistItemAdapter;
    List<Song> topSongs;
    private LoadingLayout loadingLayout;
    /**
     * The modes of loadData, which the listeners pass and HotSongCallback tests.
     */
    static final int MODE_INITIAL = 0;
    static final int MODE_REFRESH = 1;
    static final int MODE_LOAD_MORE = 2;
    /**
     * True from the start of loadData until HotSongCallback's success or failure runs; while it is
     * set, loadData does nothing.
     */
    boolean loading = false;

    /**
     * loadData sends nextPage and resets it to 1 for initial and refresh loads; the callback sets
     * both fields from the reply, and the scroll listener compares totalPages with the number of
     * full pages held.
     */
    int nextPage = 1, totalPages = 1;
    /**
     * Last service_status received; 0 means the service is unavailable.
     */
    int serviceStatus = 0;
    /**
     * Slack for the near-end test: with 20 items, 5 visible and a threshold of 1, a load-more is
     * considered once the first visible position reaches 14.
     */
    int visibleThreshold = 1;
    private boolean isHot = false;

    /**
     * Created with the fragment and used only to delay the first load.
     */
    Handler handler = new Handler();
    Runnable initialLoadTask = new InitialLoadRunnable(this);

    public HotSongFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycle, container, false);
        activity = (MainActivity) getActivity();
        Bundle bundle = getArguments();

        if (bundle != null) {
            // Without arguments the fragment counts as not hot.
            isHot = bundle.getBoolean("HOT");
        } else {
            isHot = false;
        }

        initViews(view);
        showLoading();
        // The first load runs 100 ms later through the handler rather than inline.
        handler.postDelayed(initialLoadTask, 100);

        return view;
    }

    /**
     * Must run before any load, since it creates the lists and adapters that HotSongCallback fills
     * and the views it toggles.
     */
    protected void initViews(View view) {
        rootLayout = (LinearLayout) view.findViewById(R.id.myLayoutRootView);

        playlistItems = new ArrayList<PlaylistItem>();
        playlistItemAdapter = new PlaylistItemAdapter(activity, playlistItems);

        recyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);
        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addItemDecoration(new GridSpacingDecoration(1, AppUtils.dpToPx(activity, 1), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(playlistItemAdapter);

        recyclerView.addOnScrollListener(new HotSongScrollListener(this));

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(new HotSongRefreshListener(this));
        refreshLayout.setEnabled(true);

        // rootLayout stays hidden except during a load-more.
        rootLayout.setVisibility(View.GONE);

        loadingLayout = (LoadingLayout) view.findViewById(R.id.myLoadingLayout);
        // A tap on the loading layout retries with a full initial load.
        loadingLayout.setOnclick(new HotSongRetryListener(this));
        initTopSongViews(view);
    }

    private void initTopSongViews(View view) {
        topSongs = new ArrayList<Song>();
        // Data changes in the top-song strip reach the host through HomeStatusCallback.
        topSongAdapter = new TopSongAdapter(activity, topSongs, new HomeStatusCallback(this));
        topSongRecycler = (RecyclerView) view.findViewById(R.id.recycler_song);

        titleView = (TextView) view.findViewById(R.id.titleTopSong);

        topSongRecycler.setHasFixedSize(true);
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        topSongRecycler.setLayoutManager(horizontalLayoutManager);

        topSongRecycler.addItemDecoration(new GridSpacingDecoration(1, AppUtils.dpToPx(activity, 1), true));
        topSongRecycler.setItemAnimator(new DefaultItemAnimator());
        topSongRecycler.setAdapter(topSongAdapter);
    }

    /**
     * Returns at once while a request is pending. MODE_INITIAL shows the full-screen loader and
     * disables swipe until the callback enables it again; MODE_REFRESH shows the swipe spinner;
     * both restart at page 1. MODE_LOAD_MORE keeps nextPage from the last reply and shows
     * rootLayout.
     */
    void loadData(int mode) {
        if (!loading) {
            loading = true;
            if (mode == MODE_INITIAL) {
                rootLayout.setVisibility(View.GONE);
                setRefreshing(false);
                refreshLayout.setEnabled(false);
                showLoading();
                nextPage = 1;
            } else if (mode == MODE_REFRESH) {
                rootLayout.setVisibility(View.GONE);
                setRefreshing(true);
                hideLoading();
                nextPage = 1;
            } else {
                rootLayout.setVisibility(View.VISIBLE);
                setRefreshing(false);
                hideLoading();
            }
            String url;

            if (isHot) {
                url = AppConfig.apiUrl;
            } else {
                url = AppConfig.apiUrl;
            }
            // The mode goes to the callback so it knows whether to replace or append.
            RemoteServiceProvider.getRemoteServices(true).getData(url, AppConfig.apiKey, AppConfig.homeAction, nextPage,
                    activity.getPackageName(), AdUtils.getClientId(activity),AdUtils.getClientInfo(activity), new HotSongCallback(this, mode));
        }
    }

    /**
     * Null-checked so it can run before initViews has found the swipe layout.
     */
    public void setRefreshing(boolean isRefreshing) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(isRefreshing);
        }
    }

    protected void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.setLoading(true);
    }

    /**
     * The loader layout switched to its non-loading state; the retry click is attached to this
     * same layout.
     */
    protected void showError() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.setLoading(false);
    }

    protected void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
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
     * Redraws the top-song strip without fetching its data again.
     */
    public void refreshTopSongs() {
        topSongAdapter.notifyDataSetChanged();
    }
}
