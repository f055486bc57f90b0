package com.evderel.tophot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evderel.tophot.config.AppConfig;
import com.evderel.tophot.support.AppUtils;
import com.evderel.tophot.support.SettingsStore;
import com.evderel.tophot.support.UrlSafeAes;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashSet;
import java.util.Scanner;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class SplashFlowTest {
    static String BASE;

    @BeforeClass
    public static void startServer() { BASE = TestServer.ensureStarted(); }

    static Intent leaveSplash() {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestServer.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    static String screen(Intent i) { return i.getComponent().getClassName(); }

    @Test
    public void firstStartShowsTermsThenMainAndLaterStartsSkipThem() {
        Intent next = leaveSplash();
        assertEquals(TermAndServiceActivity.class.getName(), screen(next));
        assertEquals(BASE, AppConfig.commentBaseUrl);
        TermAndServiceActivity terms = Robolectric.buildActivity(TermAndServiceActivity.class, next).setup().get();
        terms.findViewById(R.id.mytextViewNext).performClick();
        assertEquals(MainActivity.class.getName(), screen(shadowOf(terms).getNextStartedActivity()));
        assertEquals(MainActivity.class.getName(), screen(leaveSplash()));
    }

    @Test
    public void serviceOffOrServerDownOpensMyMusicWhoseBackOpensMain() {
        TestServer.server.setServiceStatus(0);
        Intent off, down;
        try { off = leaveSplash(); } finally { TestServer.server.setServiceStatus(1); }
        TestServer.setRunning(false);
        try { down = leaveSplash(); } finally { TestServer.setRunning(true); }
        for (Intent i : new Intent[]{off, down}) {
            assertEquals(MyMusicActivity.class.getName(), screen(i));
            assertEquals(1, i.getIntExtra("noback", 0));
        }
        MyMusicActivity music = Robolectric.buildActivity(MyMusicActivity.class, down).setup().get();
        assertEquals(0, SettingsStore.getServiceOk(music));
        music.onBackPressed();
        assertEquals(MainActivity.class.getName(), screen(shadowOf(music).getNextStartedActivity()));
    }

    static String read(URLConnection c) throws Exception {
        return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    static JSONObject post(String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(BASE + "/api").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes("UTF-8"));
        return new JSONObject(UrlSafeAes.decryptUrlSafe(AppUtils.extractData(read(c))));
    }

    static int plays(JSONArray a, int i) throws Exception { return a.getJSONObject(i).getInt("playback_count"); }

    @Test
    public void serverSortsPagesCountsAndSearches() throws Exception {
        assertEquals("{\"ä\":1}", UrlSafeAes.decryptUrlSafe(ContentServer.encrypt("{\"ä\":1}")));
        String songs = "type=songs&play_list_id=1&limit=4&short=";
        JSONArray first = post(songs + "hot&page=1").getJSONArray("list_items");
        JSONObject last = post(songs + "hot&page=3");
        assertEquals(3, last.getInt("total_page"));
        assertEquals(1, last.getJSONArray("list_items").length());
        for (int i = 1; i < 4; i++) assertTrue(plays(first, i - 1) >= plays(first, i));
        assertTrue(plays(first, 3) >= plays(last.getJSONArray("list_items"), 0));
        assertNotEquals(first.toString(), post(songs + "new&page=1").getJSONArray("list_items").toString());
        assertEquals(1, post("type=push_count_action_item&action_type=playback_count&item_id="
                + first.getJSONObject(0).getString("item_id")).getInt("status"));
        assertEquals(plays(first, 0) + 1, plays(post(songs + "hot&page=1").getJSONArray("list_items"), 0));

        JSONObject home = post("type=home");
        String url = home.getString("url_search").replace("KEY_SEARCH", "E");
        Set<String> ids = new HashSet<>();
        int pages = 0;
        for (JSONObject r; ; pages++) {
            r = new JSONObject(read(new URL(url).openConnection()));
            JSONArray hits = r.getJSONArray("collection");
            if (hits.length() == 0) {
                assertEquals(r.getInt("total_results"), ids.size());
                break;
            }
            for (int i = 0; i < hits.length(); i++) {
                JSONObject s = hits.getJSONObject(i);
                assertTrue((s.getString("title") + s.getString("artist")).toLowerCase().contains("e"));
                ids.add(s.getString("id"));
            }
            url = r.getString("next_href") + home.getString("search_next");
        }
        assertTrue(pages > 1);
    }
}
