/*
 * Typed getters and setters over one private SharedPreferences file named music_pref, each pair
 * tied to a fixed key string. Every accessor goes through the four generic helpers at the end, so
 * an unset int reads as -1 and an unset boolean as false, and writes are committed synchronously.
 */
package com.evderel.tophot.support;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsStore {

    public static int getQuantityRecently(Context context) {
        return getIntPref("QuantityRecently", context);
    }

    public static void setQuantityRecently(Context context, int value) {
        putIntPref("QuantityRecently", value, context);
    }

    public static boolean isSleepTimeEnabled(Context context) {
        return getBoolPref("SleepTimeEnable", context);
    }

    public static void setSleepTimeEnabled(Context context, boolean value) {
        putBoolPref("SleepTimeEnable", value, context);
    }

    /**
     * Only a setter for TermAccept exists in this class; reading it needs getBoolPref with the
     * same key.
     */
    public static void setTermAccepted(Context context, boolean value) {
        putBoolPref("TermAccept", value, context);
    }

    /**
     * Effect settings read -1 when never saved, so callers must treat -1 as nothing stored yet.
     */
    public static int getPreset(Context context) {
        return getIntPref("Preset", context);
    }

    public static void setPreset(Context context, int value) {
        putIntPref("Preset", value, context);
    }

    public static int getBassBoost(Context context) {
        return getIntPref("BassBoost", context);
    }

    public static void setBassBoost(Context context, int value) {
        putIntPref("BassBoost", value, context);
    }

    public static int getVirtualizer(Context context) {
        return getIntPref("Virtualizer", context);
    }

    public static void setVirtualizer(Context context, int value) {
        putIntPref("Virtualizer", value, context);
    }

    /**
     * Each band has its own key built from its number, so band 3 is stored under Eq_3.
     */
    public static int getEqBand(Context context, int band) {
        return getIntPref("Eq_" + band, context);
    }

    public static void setEqBand(Context context, int band, int value) {
        putIntPref("Eq_" + band, value, context);
    }

    public static int getServiceOk(Context context) {
        return getIntPref("SERVICE_OK", context);
    }

    public static void setServiceOk(Context context, int value) {
        putIntPref("SERVICE_OK", value, context);
    }

    /**
     * PLAY_STATUS is what PlaybackNotifier reads to decide whether the notification shows play or
     * pause.
     */
    public static boolean isPlaying(Context context) {
        return getBoolPref("PLAY_STATUS", context);
    }

    public static void setPlaying(Context context, boolean value) {
        putBoolPref("PLAY_STATUS", value, context);
    }

    public static boolean isEqualizerEnabled(Context context) {
        return getBoolPref("Equalizer_enable", context);
    }

    public static void setEqualizerEnabled(Context context, boolean value) {
        putBoolPref("Equalizer_enable", value, context);
    }

    /**
     * Returns -1 until a value is first stored, which is not a valid list index, so callers such
     * as showNotification need it set first.
     */
    public static int getCurrentSongItem(Context context) {
        return getIntPref("CUR_SONG_ITEM", context);
    }

    public static void setCurrentSongItem(Context context, int value) {
        putIntPref("CUR_SONG_ITEM", value, context);
    }

    public static int getCurTimeAlarm(Context context) {
        return getIntPref("CUR_TIME_ALARM", context);
    }

    public static void setCurTimeAlarm(Context context, int value) {
        putIntPref("CUR_TIME_ALARM", value, context);
    }

    public static int getStartTimeAlarm(Context context) {
        return getIntPref("START_TIME_ALARM", context);
    }

    public static void setStartTimeAlarm(Context context, int value) {
        putIntPref("START_TIME_ALARM", value, context);
    }

    /**
     * Repeat mode is an int code whose meaning lies with its callers; unset reads as -1.
     */
    public static int getRepeatMode(Context context) {
        return getIntPref("REPEAT_MUSIC", context);
    }

    public static void setRepeatMode(Context context, int value) {
        putIntPref("REPEAT_MUSIC", value, context);
    }

    public static boolean isShuffle(Context context) {
        return getBoolPref("SHUFFLE_MUSIC", context);
    }

    public static void setShuffle(Context context, boolean value) {
        putBoolPref("SHUFFLE_MUSIC", value, context);
    }

    /**
     * commit writes before returning, so a call on the main thread waits for the write; its
     * success result is ignored.
     */
    public static void putIntPref(String key, int value, Context context) {
        SharedPreferences prefs = context.getSharedPreferences("music_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * value is boxed here and unboxed for putBoolean, so passing null throws NullPointerException.
     */
    public static void putBoolPref(String key, Boolean value, Context context) {
        SharedPreferences prefs = context.getSharedPreferences("music_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Because -1 is the default, a stored -1 and a missing key cannot be told apart.
     */
    public static int getIntPref(String key, Context context) {
        SharedPreferences prefs = context.getSharedPreferences("music_pref", Context.MODE_PRIVATE);
        return prefs.getInt(key, -1);
    }

    /**
     * Likewise a stored false is indistinguishable from a missing key.
     */
    public static boolean getBoolPref(String key, Context context) {
        SharedPreferences prefs = context.getSharedPreferences("music_pref", Context.MODE_PRIVATE);
        return prefs.getBoolean(key, false);
    }
}
