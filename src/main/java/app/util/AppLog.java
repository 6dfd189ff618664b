/*
 * Static front to android.util.Log under one tag. Every level method checks the shared enabled
 * flag, and String.valueOf logs a null message as "null" instead of failing.
 */
package app.util;

import android.util.Log;

/**
 * App-wide logging; silent unless enabled (TVApplication enables it for debuggable builds).
 */
public abstract class AppLog {
    private static final String TAG = "AppLog";
    /**
     * Shared by all level methods; it starts as true.
     */
    private static boolean enabled = true;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void logVerbose(Object msg) {
        if (enabled) {
            Log.v(TAG, String.valueOf(msg));
        }
    }

    public static void logDebug(Object msg) {
        if (enabled) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void logInfo(Object msg) {
        if (enabled) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void logError(Object msg) {
        if (enabled) {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void logEmpty() {
        // Writes an empty info-level line.
        logInfo("");
    }
}
