/*
 * Picks the folder for saved files, using app-specific external storage when asked and mounted;
 * prepareStorage also creates it if absent.
 */
package app.anim;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The folder for the app's saved files (device MAC, settings, user).
 */
public abstract class StorageUtil {

    /** The app's external files folder when preferExternal and storage is mounted, else its files folder. */
    public static File getStorageDir(Context context, boolean preferExternal) {
        File dir = null;
        if (preferExternal && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // getExternalFilesDir can return null even when storage is mounted, hence the internal
            // fallback below.
            dir = context.getExternalFilesDir(null);
        }
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir;
    }

    /** Makes sure the storage folder exists. */
    public static File prepareStorage(Activity activity, boolean preferExternal) {
        File dir = getStorageDir(activity, preferExternal);
        if (!dir.exists()) {
            // Creates missing parent folders too; its result isn't checked.
            dir.mkdirs();
        }
        return dir;
    }
}
