/*
 * Home screen with a navigation drawer, a single HotSongFragment page and the player inherited
 * from MusicPlayerActivity. onCreate builds the pager and hides the tab strip through initViews,
 * links the drawer to the toolbar, fills in default settings and sets up the ad helpers. Drawer
 * items open the other activities, passing flags in Intent extras, and each selection posts
 * closeDrawerRunnable 100 ms later. Back presses close the drawer first, then collapse the player
 * panel, and leave the screen only while backPressedOnce is true.
 */
package com.evderel.tophot;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.evderel.tophot.fragment.HotSongFragment;
import com.evderel.tophot.support.AppUtils;
import com.evderel.tophot.support.SettingsStore;
import com.evderel.tophot.support.ToastHelper;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import cynelin.ads.activity.AdManager;
import cynelin.ads.util.AdsHelper;

public class MainActivity extends MusicPlayerActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * There is a single title id, so getCount is 1 and the pager holds one page; the tab strip is
     * hidden in initViews.
     */
    private final int[] pageTitleIds = {
            R.string.home_album_new};
    private Toolbar toolbar;
    private SmartTabLayout tabLayout;
    NavigationView navigationView;
    DrawerLayout drawerLayout;
    private MainPagerAdapter mainPagerAdapter;
    private ViewPager mainPager;
    /**
     * This Handler is created with the activity on the main thread and runs closeDrawerRunnable
     * after drawer selections.
     */
    Handler drawerHandler = new Handler();
    Runnable closeDrawerRunnable = new MainCloseDrawerRunnable(this);
    /**
     * Set by the first back press that reaches the exit branch; while it is true, the next such
     * press goes to super.onBackPressed.
     */
    boolean backPressedOnce = false;
    HotSongFragment newFragment;
    HotSongFragment hotFragment;
    AdManager interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initViews();
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The two zero arguments are the open and close description string ids; syncState matches
        // the toggle icon to the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, 0, 0);
        drawerLayout.setDrawerListener(toggle);
        toggle.syncState();
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // A repeat mode of -1 is replaced with 0, and a recent-songs quantity of 0 or below
        // becomes 30; values that are already set are kept.
        if (SettingsStore.getRepeatMode(this) == -1) {
            SettingsStore.setRepeatMode(context, 0);
        }
        if (SettingsStore.getQuantityRecently(this) <= 0) {
            SettingsStore.setQuantityRecently(this, 30);
        }
        // The interstitial manager is built from the interstitial id string resource before
        // initAds passes a MainAdListener built on this activity to AdsHelper.init.
        interstitialAd = AdManager.getInstance(this, getString(R.string.facebook_interstitial_id));
        initAds();
    }

    private void initAds() {
        AdsHelper.init(this, new MainAdListener(this));
    }

    @Override protected void initViews() {
        super.initViews();
        this.drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        this.mainPagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        this.mainPager = (ViewPager) findViewById(R.id.viewPage);
        this.mainPager.setAdapter(this.mainPagerAdapter);
        this.mainPager.setOffscreenPageLimit(pageTitleIds.length - 1);
        this.tabLayout = (SmartTabLayout) findViewById(R.id.viewpagertab);
        this.tabLayout.setVisibility(View.GONE);
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            default:
                return super.onOptionsItemSelected(item);
            case android.R.id.home:
                // Up toggles the drawer, closing it if open and opening it otherwise. Search opens
                // SearchActivity and returns true, and other items go to the superclass; the
                // default label comes first, but Java still matches the named cases.
                if (this.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    this.drawerLayout.closeDrawer(GravityCompat.START);
                    return true;
                } else {
                    this.drawerLayout.openDrawer(GravityCompat.START);
                    return true;
                }
            case R.id.action_search:
                openSearch();
                return true;
        }
    }

    private void openSearch() {
        Intent intent = new Intent(this, SearchActivity.class);
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivity(intent);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();

        // Favourites and recently played both open FavouriteActivity, told apart by a TYPE extra
        // of true or false. Share sends the application_url string followed by the package name.
        if (id == R.id.nav_my_music) {
            openMyMusic();
        } else if (id == R.id.nav_favourites) {
            openFavourites(true);
        } else if (id == R.id.nav_my_playlist) {
            openPlaylists();
        } else if (id == R.id.nav_recently_played) {
            openFavourites(false);
        } else if (id == R.id.nav_share) {
            AppUtils.shareText(this,
                    getString(R.string.share), getString(R.string.application_url) + getPackageName());
        } else if (id == R.id.nav_time) {
            openSettings();
        }
        // closeDrawerRunnable runs 100 ms after the tap. Every item id, matched or not, returns
        // true, so the listener reports the item as selected.
        drawerHandler.postDelayed(closeDrawerRunnable, 100);
        return true;
    }

    public void openMyMusic() {
        Intent intent = new Intent(this, MyMusicActivity.class);
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivity(intent);
    }

    public void openPlaylists() {
        Intent in = new Intent(this, PlaylistActivity.class);
        in.setAction(Intent.ACTION_GET_CONTENT);
        // An empty Bundle is attached, so PlaylistActivity receives extras that are present but
        // hold no keys.
        in.putExtras(new Bundle());
        startActivity(in);
    }

    public void openSettings() {
        startActivity(new Intent(this, SettingActivity.class));
    }

    /**
     * type becomes the boolean TYPE extra: true from the favourites item and false from recently
     * played.
     */
    public void openFavourites(boolean type) {
        Intent in = new Intent(this, FavouriteActivity.class);
        in.setAction(Intent.ACTION_GET_CONTENT);
        final Bundle b = new Bundle();
        b.putBoolean("TYPE", type);
        in.putExtras(b);
        startActivity(in);
    }

    @Override public void onBackPressed() {
        // An open drawer closes first, then an expanded or anchored player panel collapses, and
        // the double-press exit check is reached only when neither applies.
        if (this.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            this.drawerLayout.closeDrawer(GravityCompat.START);
        } else if (this.slidingPanel != null && (this.slidingPanel.getPanelState() ==
                com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.EXPANDED || this.slidingPanel
                .getPanelState() ==
                com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.ANCHORED)) {
            this.slidingPanel.setPanelState(com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            if (backPressedOnce) {
                super.onBackPressed();
            } else {
                backPressedOnce = true;
                ToastHelper.getInstance(this).show(getString(R.string.msg_press_back_press_again));
                // MainResetFlagRunnable is posted 2000 ms later on a new Handler on this main
                // thread; a press made while backPressedOnce is still true leaves the screen.
                new Handler().postDelayed(new MainResetFlagRunnable(this), 2000);
            }
        }
    }

    @Override protected void notifyAdapterChanged() {
        super.notifyAdapterChanged();
        refreshTopSongs();
    }

    @Override public void onResume() {
        super.onResume();
    }

    @Override public void onPause() {
        super.onPause();
    }

    /**
     * Refreshes whichever HotSongFragment instances exist; notifyAdapterChanged routes here.
     */
    public void refreshTopSongs() {
        if (hotFragment != null)
            hotFragment.refreshTopSongs();
        if (newFragment != null)
            newFragment.refreshTopSongs();
    }

    public class MainPagerAdapter extends FragmentPagerAdapter {
        public MainPagerAdapter(FragmentManager mng) {
            super(mng);
        }

        /**
         * Position 0 builds a fragment with HOT false and position 1 one with HOT true, each kept
         * in its field for refreshTopSongs; other positions return null.
         */
        @Override public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    newFragment = new HotSongFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("HOT", false);
                    newFragment.setArguments(bundle);
                    return newFragment;
                case 1:
                    hotFragment = new HotSongFragment();
                    Bundle hotBundle = new Bundle();
                    hotBundle.putBoolean("HOT", true);
                    hotFragment.setArguments(hotBundle);
                    return hotFragment;
                default:
                    return null;
            }
        }

        @Override public int getCount() {
            return pageTitleIds.length;
        }

        /**
         * Looks up the label for a position; valid positions run up to getCount minus 1.
         */
        @Override public CharSequence getPageTitle(int position) {
            return getString(pageTitleIds[position]);
        }
    }
}
