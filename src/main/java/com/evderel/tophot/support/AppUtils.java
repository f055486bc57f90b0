/*
 * Static helpers for the screens; they keep no state except one shared Random. They cover display
 * conversions and text formatting, lookups through system services and content providers, and
 * reading EditText input. Each method works only on its arguments, so calls can come in any order.
 */
package com.evderel.tophot.support;

import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.evderel.tophot.model.BannerItem;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Small static helpers shared by the screens.
 */
public class AppUtils {
    /**
     * Shared by every getRandomPosition call.
     */
    private static final Random random = new Random();

    /** dp to whole pixels for this screen's density. */
    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 gives 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Screen width in px. */
    public static float getScreenWidth(Context context) {
        // Returned as a float even though widthPixels is an int.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** px to dp for this screen's density. */
    public static float convertPixelsToDp(float px, Context context) {
        // densityDpi over the default 160 gives the scale: 480 px at 480 dpi is 160 dp.
        return px / (context.getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
    }

    /** 999 -> "999", 1500 -> "1.5K", 2000000 -> "2M" (one decimal, dropped when zero). */
    public static String formatCount(int count) {
        if (count < 1000) return String.valueOf(count);
        String[] units = {"K", "M", "B"};
        int unit = -1;
        double value = count;
        // Divides by 1000 until the value is below 1000 or the last unit is reached: 2500000
        // becomes 2500, then 2.5 with unit 1, which is "M".
        while (value >= 1000 && unit < units.length - 1) {
            value /= 1000;
            unit++;
        }
        // Truncates to tenths rather than rounding: 1999 gives 1.999, which is 19 tenths, so the
        // result is "1.9K".
        long tenths = (long) (value * 10);
        return (tenths % 10 == 0 ? String.valueOf(tenths / 10) : (tenths / 10) + "." + (tenths % 10)) + units[unit];
    }

    /** Seconds as "m:ss", or "h:mm:ss" from one hour on. */
    public static String formatDuration(int seconds) {
        // 3725 s gives h 1, m 2, s 5, so "1:02:05"; 65 s gives "1:05".
        int h = seconds / 3600, m = seconds / 60 % 60, s = seconds % 60;
        return h > 0 ? String.format("%d:%02d:%02d", h, m, s) : String.format("%d:%02d", m, s);
    }

    /** Whether a service of this class name is running in this app. */
    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Compares the full class name with every running service the system reports.
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (className.equals(info.service.getClassName())) return true;
        }
        return false;
    }

    /** A uniform index in [0, count), another one than current when count > 1. */
    public static int getRandomPosition(int current, int count) {
        // With 0 or 1 positions there is nothing else to pick, so 0 is returned.
        if (count <= 1) return 0;
        // Draws from count - 1 values and moves those at or above current up by one, which skips
        // current: count 5, current 2 and a draw of 2 give 3.
        int position = random.nextInt(count - 1);
        return position >= current && current >= 0 ? position + 1 : position;
    }

    /** Makes the local file the default ringtone, adding it to MediaStore when it is not there. */
    public static boolean setAsRingtone(Context context, String url) {
        File file = new File(url);
        if (!file.exists()) return false;
        // Chooses the MediaStore audio table that fits the file's path.
        Uri table = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
        Uri uri = null;
        // Looks for an existing row whose DATA column equals the absolute path, and the first
        // match's id gives the row URI.
        Cursor cursor = context.getContentResolver().query(table, new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) uri = Uri.withAppendedPath(table, cursor.getString(0));
            cursor.close();
        }
        // With no matching row, inserts one marked as a ringtone; if the insert returns null, the
        // method returns false.
        if (uri == null) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, file.getName());
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            uri = context.getContentResolver().insert(table, values);
        }
        if (uri == null) return false;
        try {
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri);
            return true;
        } catch (SecurityException e) {
            // Without the WRITE_SETTINGS grant the system refuses the change.
            return false;
        }
    }

    /** Opens the share chooser for a plain text. */
    public static void shareText(Context context, String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(intent, title);
        // NEW_TASK lets the chooser start from a context that is not an activity.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    /** Hides the soft keyboard shown for this view. */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard however it was shown, not only when it was shown implicitly.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** The string under "data" of a JSON object; throws when it is not there. */
    public static String extractData(String json) throws Exception {
        return new JSONObject(json).getString("data");
    }

    /** Every contact as {id, name}, sorted by name; null when the contacts can't be read. */
    public static List<BannerItem> loadContacts(Context context) {
        // Asks only for the id and display name, sorted by name in ascending order.
        Cursor cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME},
                null, null, ContactsContract.Contacts.DISPLAY_NAME + " ASC");
        if (cursor == null) return null;
        List<BannerItem> items = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                BannerItem item = new BannerItem();
                item.id = cursor.getInt(0);
                // A null display name becomes an empty string, so every item has a non-null name.
                item.name = cursor.getString(1) == null ? "" : cursor.getString(1);
                items.add(item);
            }
        } finally {
            cursor.close();
        }
        return items;
    }

    // The first feedback field as a number, 0 when it is empty; text that is no long throws NumberFormatException.
    public static long validateNumberField(Context context, EditText field) {
        String text = field.getText().toString().trim();
        // Spaces around the number are trimmed first, so " 42 " gives 42.
        return text.isEmpty() ? 0 : Long.parseLong(text);
    }

    // The field's trimmed text, or null when it is empty.
    public static String validateField(Context context, EditText field) {
        String text = field.getText().toString().trim();
        // Input made only of whitespace also counts as empty.
        return text.isEmpty() ? null : text;
    }
}
