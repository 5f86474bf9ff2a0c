/*
 * Typed get and set helpers over one private SharedPreferences file named by NAME. Every call
 * looks the file up again through prefs, and every setter writes with apply. A value set here can
 * be read back at once, while the disk write happens in the background.
 */
package com.jalbero.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key/value settings kept in one SharedPreferences file. Unset keys read as "", 0, 0L or the
 * given default.
 */
public class LYConfigUtils {

    private static final String NAME = "ly_config";

    private static SharedPreferences prefs(Context context) {
        // Going through the application context gives the same file whatever kind of context the
        // caller passes.
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void setString(Context context, String key, String value) {
        // apply returns before the write reaches disk, so the caller never blocks on storage.
        prefs(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static void setInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key) {
        return prefs(context).getLong(key, 0L);
    }

    public static void setLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
