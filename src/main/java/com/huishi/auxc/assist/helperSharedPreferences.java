/*
 * Reads and writes single values in the app's default SharedPreferences, which are fetched anew
 * from the Context on every call.
 */
package com.huishi.auxc.assist;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Static helpers on the app's default SharedPreferences file. Missing keys read as "", 0 or false.
 */
public class helperSharedPreferences {

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getString(String key, Context context) {
        return prefs(context).getString(key, "");
    }

    public static void putString(String key, String value, Context context) {
        // apply updates memory at once and writes to disk in the background, so a following get
        // sees the new value right away.
        prefs(context).edit().putString(key, value).apply();
    }

    public static int getInt(String key, Context context) {
        // A missing key gives 0, so a stored 0 cannot be told apart from no value; the same holds
        // for "" with strings and false with booleans.
        return prefs(context).getInt(key, 0);
    }

    public static void putInt(String key, int value, Context context) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(String key, Context context) {
        return prefs(context).getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value, Context context) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void remove(String key, Context context) {
        // Removing a key that is absent changes nothing.
        prefs(context).edit().remove(key).apply();
    }
}
