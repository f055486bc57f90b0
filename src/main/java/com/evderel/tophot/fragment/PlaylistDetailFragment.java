/*
 * Shows the songs of one playlist in a grid, loaded page by page from the remote service.
 * onCreateView reads the playlist id and sort order from its arguments, builds the grid and posts
 * PlaylistInitialLoadRunnable 100 ms later. loadSongs sends the request with a
 * PlaylistSongCallback, which appends songs marked by whether they are favorites. Scrolling near
 * the end loads the next page, a tap on the error view reloads from page 1, and the loading flag
 * allows one request at a time.
 */
package com.evderel.tophot.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evderel.tophot.ListOnlineSongActivity;
import com.evderel.tophot.MusicPlayerActivity;
import com.evderel.tophot.R;
import com.evderel.tophot.adapter.SearchAdapter;
import com.evderel.tophot.config.AppConfig;
import com.evderel.tophot.componentui.GridSpacingDecoration;
import com.evderel.tophot.componentui.LoadingLayout;
import com.evderel.tophot.database.DatabaseHelper;
import com.evderel.tophot.model.Song;
import com.evderel.tophot.network.RemoteServiceProvider;
import com.evderel.tophot.support.AppUtils;

import java.util.ArrayList;
import java.util.List;

import cynelin.ads.util.AdUtils;

public class PlaylistDetailFragment extends Fragment {
    ListOnlineSongActivity activity;
    RecyclerView recyclerView;
    public SearchAdapter adapter;
    /**
     * Scroll metrics kept up to date by PlaylistScrollListener.
     */
    int firstVisibleItem, visibleCount, totalCount;
    /**
     * Sort order and playlist id come from the arguments and are sent unchanged with every
     * request; both stay null without arguments.
     */
    String sortType;
    List<Song> songs;
    LinearLayoutManager layoutManager;
    private String playListId;
    /**
     * Favorites database the callback uses to mark songs already saved.
     */
    DatabaseHelper favorites;
    private LoadingLayout loadingLayout;
    static final int MODE_INITIAL = 0;
    static final int MODE_LOAD_MORE = 1;
    /**
     * nextPage goes out with each request; the callback sets it to current_page plus 1 and sets
     * totalPages from total_page.
     */
    int nextPage = 1, totalPages = 1;
    /**
     * Set by loadSongs and cleared by the callback; while true, no new request starts.
     */
    boolean loading = false;
    int visibleThreshold = 1;

    Handler handler = new Handler();
    Runnable initialLoadTask = new PlaylistInitialLoadRunnable(this);

    public PlaylistDetailFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (ListOnlineSongActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycle_playlist_detail, container, false);
        activity = (ListOnlineSongActivity) getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            sortType = bundle.getString("sortType");
            this.playListId = bundle.getString("playListId");
        }

        initViews(view);

        showLoading();

        handler.postDelayed(initialLoadTask, 100);

        return view;
    }

    protected void initViews(View view) {
        favorites = DatabaseHelper.getInstance(activity);
        songs = new ArrayList<Song>();
        // Status changes and song taps from the adapter reach the host activity through these two
        // callbacks.
        adapter = new SearchAdapter(activity, songs, new PlaylistStatusCallback(this),new PlaylistSongClickCallback(this));

        recyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);
        recyclerView.setHasFixedSize(true);

        // Columns = width in dp / 320 in integer division, e.g. 1080 / 320 = 3. The width is
        // floored at 360 dp, so there is always at least one column.
        layoutManager = new GridLayoutManager(activity, MusicPlayerActivity.screenWidthDp / 320);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addItemDecoration(new GridSpacingDecoration(1, AppUtils.dpToPx(activity, 1), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new PlaylistScrollListener(this));

        loadingLayout = (LoadingLayout) view.findViewById(R.id.myLoadingLayout);
        loadingLayout.setOnclick(new PlaylistRetryListener(this));
    }

    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns at once while a request is pending. MODE_INITIAL shows the loader and restarts at
     * page 1; load-more hides it and asks for nextPage. The page size sent is AppConfig.pageSize,
     * the same unit the scroll listener counts full pages in.
     */
    public void loadSongs(int mode) {
        if (!loading) {
            loading = true;
            if (mode == MODE_INITIAL) {
                showLoading();
                // Resetting the page does not clear songs, so the callback appends to whatever is
                // already listed.
                nextPage = 1;
            } else {
                hideLoading();
            }

            RemoteServiceProvider.getRemoteServices(true).getSongs(AppConfig.apiUrl, AppConfig.apiKey, AppConfig.songsAction, playListId,
                    AppConfig.pageSize, nextPage, activity.getPackageName(), AdUtils.getClientId(activity),AdUtils.getClientInfo(activity), sortType, new PlaylistSongCallback(this));
        }
    }

    protected void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.setLoading(true);
    }

    /**
     * The loader layout in its non-loading state; a tap on it retries.
     */
    protected void showError() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.setLoading(false);
    }

    protected void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
    }
}
