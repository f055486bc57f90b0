package com.evderel.tophot.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void formatsDurationsAndCounts() {
        assertEquals("0:05", AppUtils.formatDuration(5));
        assertEquals("3:07", AppUtils.formatDuration(187));
        assertEquals("1:01:01", AppUtils.formatDuration(3661));
        assertEquals("999", AppUtils.formatCount(999));
        assertEquals("1.5K", AppUtils.formatCount(1500));
        assertEquals("2M", AppUtils.formatCount(2000000));
    }

    @Test
    public void randomPositionCoversEveryOtherIndex() {
        Set<Integer> seen = new HashSet<Integer>();
        for (int i = 0; i < 300; i++) {
            int p = AppUtils.getRandomPosition(2, 4);
            assertNotEquals(2, p);
            assertTrue(p >= 0 && p < 4);
            seen.add(p);
        }
        assertEquals(3, seen.size());
        assertEquals(0, AppUtils.getRandomPosition(0, 1));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void convertsBetweenDpAndPixels() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(20, AppUtils.dpToPx(context, 10));
        assertEquals(360f, AppUtils.convertPixelsToDp(AppUtils.getScreenWidth(context), context), 0.5f);
    }

    @Test
    public void extractsDataOrThrows() throws Exception {
        assertEquals("abc", AppUtils.extractData("{\"status\":1,\"data\":\"abc\"}"));
        try {
            AppUtils.extractData("{\"status\":0}");
            fail();
        } catch (Exception expected) {
        }
    }
}
