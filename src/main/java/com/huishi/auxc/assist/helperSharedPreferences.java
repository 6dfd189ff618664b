package com.huishi.auxc.assist;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Static helpers on the app's default SharedPreferences file. Missing keys read as "", 0 or false.
 * d/e/g are the short forms of getInt/getString/putInt.
 */
public class helperSharedPreferences {

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getString(String key, Context context) {
        return prefs(context).getString(key, "");
    }

    public static String e(String key, Context context) {
        return getString(key, context);
    }

    public static String getPreference(String key, Context context) {
        return getString(key, context);
    }

    public static void putString(String key, String value, Context context) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static int getInt(String key, Context context) {
        return prefs(context).getInt(key, 0);
    }

    public static int d(String key, Context context) {
        return getInt(key, context);
    }

    public static void putInt(String key, int value, Context context) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void g(String key, int value, Context context) {
        putInt(key, value, context);
    }

    public static boolean getBoolean(String key, Context context) {
        return prefs(context).getBoolean(key, false);
    }

    public static boolean isEnabled(String key, Context context) {
        return getBoolean(key, context);
    }

    public static void putBoolean(String key, boolean value, Context context) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void putValue(String key, boolean value, Context context) {
        putBoolean(key, value, context);
    }

    /** Stores a String, Boolean or Integer under its own type; anything else as its text. */
    public static void save(String key, Object value, Context context) {
        if (value instanceof Boolean) {
            putBoolean(key, (Boolean) value, context);
        } else if (value instanceof Integer) {
            putInt(key, (Integer) value, context);
        } else {
            putString(key, value == null ? null : value.toString(), context);
        }
    }

    public static void remove(String key, Context context) {
        prefs(context).edit().remove(key).apply();
    }
}
