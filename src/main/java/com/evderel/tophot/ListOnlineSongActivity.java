/*
 * Shows one online playlist as a collapsing header above three swipeable tabs. onCreate reads the
 * playlist id, name, artist and thumbnail URL from the launching Intent's extras. initViews then
 * fills the header views and connects OnlineSongPagerAdapter, the ViewPager and the
 * SmartTabLayout. The adapter creates one PlaylistDetailFragment per tab, giving each the same
 * playListId and its own sort type, and keeps it in an activity field that refreshTabs later uses.
 * Back presses collapse an open player panel before leaving the screen.
 */
package com.evderel.tophot;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.evderel.tophot.fragment.PlaylistDetailFragment;
import com.evderel.tophot.model.Song;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.picasso.Picasso;

public class ListOnlineSongActivity extends MusicPlayerActivity {

    /**
     * Three string ids for the tab labels, in tab order; the array length sets the page count and
     * the offscreen limit, and getItem's cases 0 to 2 line up with these entries.
     */
    private final int[] tabTitleIds = {R.string.detail_album_new,
            R.string.detail_album_hot, R.string.detail_album_top
    };
    private TextView descView;
    private ImageView headerImage;
    private RoundedImageView coverImage;
    private TextView titleView;
    private SmartTabLayout tabLayout;
    private OnlineSongPagerAdapter onlineSongPagerAdapter;
    private ViewPager onlineSongPager;
    /**
     * Read from the PLAY_LIST_ID extra and passed unchanged to every tab fragment; it stays null
     * when the Intent has no extras.
     */
    private String playListId;
    private String thumbUrl;
    String artist;
    String title;
    /**
     * Each tab field is set by OnlineSongPagerAdapter.getItem when that tab's fragment is created,
     * and is null until then, which is why refreshTabs checks each one before use.
     */
    PlaylistDetailFragment newFragment;
    PlaylistDetailFragment hotFragment;
    PlaylistDetailFragment topFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        initToolbar();
        // The PLAY_LIST_ID, NAME, ARTIST and THUMB extras fill the fields that initViews reads, so
        // they have to be read before initViews is called.
        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            this.playListId = bundle.getString("PLAY_LIST_ID");
            this.title = bundle.getString("NAME");
            this.artist = bundle.getString("ARTIST");
            this.thumbUrl = bundle.getString("THUMB");
        } else finish();
        initViews();
    }

    @Override protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes the screen and search opens SearchActivity, and both return true as handled;
        // any other item goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_search:
                openSearch();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    private void openSearch() {
        startActivity(new Intent(ListOnlineSongActivity.this, SearchActivity.class));
    }

    private void initToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // A single space as the title keeps the collapsing toolbar from drawing its own title
        // text; OnlineSongTitleListener gets this activity and that layout for each app-bar offset
        // change.
        final CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitle(" ");
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        appBarLayout.setExpanded(true);
        appBarLayout.addOnOffsetChangedListener(new OnlineSongTitleListener(this, collapsingToolbarLayout));
    }

    @Override
    protected void initViews() {
        super.initViews();
        this.titleView = (TextView) findViewById(R.id.myTextViewAlbumTitle);
        this.descView = (TextView) findViewById(R.id.myTextViewAlbumDes);
        this.coverImage = (RoundedImageView) findViewById(R.id.myImageViewIcon);
        this.headerImage = (ImageView) findViewById(R.id.thumb);
        // A non-empty thumbnail URL is loaded into both the header and the cover, with
        // nav_header_bg shown while loading and on failure; a null or empty URL puts nav_header_bg
        // straight into both views.
        if (thumbUrl != null && !thumbUrl.equals("")) {
            Picasso.with(this)
                    .load(thumbUrl)
                    .error(R.drawable.nav_header_bg)
                    .placeholder(R.drawable.nav_header_bg)
                    .into(headerImage);
            Picasso.with(this)
                    .load(thumbUrl)
                    .error(R.drawable.nav_header_bg)
                    .placeholder(R.drawable.nav_header_bg)
                    .into(coverImage);
        } else {
            Picasso.with(this).load(R.drawable.nav_header_bg).into(headerImage);
            Picasso.with(this).load(R.drawable.nav_header_bg).into(coverImage);
        }
        this.titleView.setText(title);
        this.descView.setText(artist);
      this.onlineSongPagerAdapter = new OnlineSongPagerAdapter(getSupportFragmentManager());
        this.onlineSongPager = (ViewPager) findViewById(R.id.viewPage);
        this.onlineSongPager.setAdapter(this.onlineSongPagerAdapter);
        // With three tab ids the limit is 2, so both pages beside the visible tab are kept alive
        // rather than rebuilt on each swipe.
        this.onlineSongPager.setOffscreenPageLimit(tabTitleIds.length - 1);
        this.tabLayout = (SmartTabLayout) findViewById(R.id.viewpagertab);
        this.tabLayout.setDistributeEvenly(true);
        // The custom tab view and page listener are set before setViewPager, which builds the
        // tabs. getTabAt returns tabs only after that call, and each tab is cast to TextView, so
        // the custom tab view has to produce a TextView.
        this.tabLayout.setCustomTabView(new OnlineSongTabProvider(this));
        this.tabLayout.setOnPageChangeListener(new OnlineSongPageListener(this));
        this.tabLayout.setViewPager(this.onlineSongPager);
        ((TextView) this.tabLayout.getTabAt(0)).setText(tabTitleIds[0]);
        ((TextView) this.tabLayout.getTabAt(1)).setText(tabTitleIds[1]);
        ((TextView) this.tabLayout.getTabAt(2)).setText(tabTitleIds[2]);
    }

    @Override protected void onPause() {
        super.onPause();

    }

    @Override protected void onResume() {
        super.onResume();
    }

    @Override protected void onDestroy() {
        super.onDestroy();

    }

    @Override public void onBackPressed() {
        // An expanded or anchored player panel is collapsed and the screen stays open; only when
        // the panel is in neither state does adsManager.loadAdIfDue run before the normal back
        // handling.
        if (this.slidingPanel != null
                && (this.slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED
                || this.slidingPanel.getPanelState() ==
                SlidingUpPanelLayout.PanelState.ANCHORED)) {
            this.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            adsManager.loadAdIfDue();
            super.onBackPressed();
        }
    }

    @Override protected void notifyAdapterChanged() {
        super.notifyAdapterChanged();
    }
    /**
     * Asks each tab fragment that already exists to refresh its adapter; fragments not yet created
     * by getItem are skipped.
     */
    public void refreshTabs() {
        if (newFragment != null) {
            newFragment.refreshAdapter();
        }
        if (hotFragment != null) {
            hotFragment.refreshAdapter();
        }
        if (topFragment != null) {
            topFragment.refreshAdapter();
        }
    }

    public void onSongSelected(Song song) {
        showSongDialog(song);
    }

    public void refreshSongList() {
        refreshTabs();
    }

    /**
     * Creates tab fragments on demand. FragmentPagerAdapter calls getItem only for a position
     * whose fragment the FragmentManager does not already hold, so the activity fields are set
     * only on that creation path.
     */
    public class OnlineSongPagerAdapter extends FragmentPagerAdapter {
        public OnlineSongPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Position 0 gets sortType new, 1 gets hot and 2 gets topmonth, each with the activity's
         * playListId, and the fragment is stored in the matching field before it is returned.
         * Other positions return null, but getCount keeps positions within 0 to 2.
         */
        @Override public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    newFragment = new PlaylistDetailFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("sortType", "new");
                    bundle.putString("playListId", playListId);
                    newFragment.setArguments(bundle);
                    return newFragment;
                case 1:
                    hotFragment = new PlaylistDetailFragment();
                    Bundle hotBundle = new Bundle();
                    hotBundle.putString("sortType", "hot");
                    hotBundle.putString("playListId", playListId);
                    hotFragment.setArguments(hotBundle);
                    return hotFragment;
                case 2:
                    topFragment = new PlaylistDetailFragment();
                    Bundle topBundle = new Bundle();
                    topBundle.putString("sortType", "topmonth");
                    topBundle.putString("playListId", playListId);
                    topFragment.setArguments(topBundle);
                    return topFragment;
                default:
                    return null;
            }
        }

        @Override public int getCount() {
            return tabTitleIds.length;
        }

        /**
         * Resolves the label string for a position; valid positions run from 0 to 2, as bounded by
         * getCount.
         */
        @Override public CharSequence getPageTitle(int position) {
            return getString(tabTitleIds[position]);
        }
    }
}
