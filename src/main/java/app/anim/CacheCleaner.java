/*
 * Finds the cache folder and wipes app storage. deleteContent recursively removes a folder's
 * children but keeps the folder itself. clearAllData builds on clearCache and also wipes the files
 * folders and the default shared preferences.
 */
package app.anim;

import android.content.Context;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.io.File;

/**
 * The app's cache folder and clearing of cached and saved data.
 */
public abstract class CacheCleaner {

    /** The external cache folder when preferExternal and storage is mounted, else the internal one. */
    public static File getCacheDir(Context context, boolean preferExternal) {
        File dir = null;
        // getExternalCacheDir can still return null here, so the internal folder is the fallback.
        if (preferExternal && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir;
    }

    /** Deletes the content of the internal and external cache folders. */
    public static void clearCache(Context context) {
        deleteContent(context.getCacheDir());
        // Null when external storage is unavailable; deleteContent then returns at once.
        deleteContent(context.getExternalCacheDir());
    }

    /** Clears the caches, the saved files and the default preferences. */
    public static void clearAllData(Context context) {
        clearCache(context);
        deleteContent(context.getFilesDir());
        deleteContent(context.getExternalFilesDir(null));
        // commit writes synchronously, so the preferences are empty when this returns.
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().commit();
    }

    private static void deleteContent(File dir) {
        if (dir == null) {
            return;
        }
        File[] files = dir.listFiles();
        // listFiles gives null for a non-folder or on an I/O error, and then nothing is deleted.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Children go first because File.delete fails on a non-empty folder; failed
                // deletes are ignored.
                deleteContent(file);
            }
            file.delete();
        }
    }
}
