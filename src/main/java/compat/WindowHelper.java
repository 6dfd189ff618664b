/*
 * Writes a cutout mode into layout params; the field exists only from API 28, so calls must be
 * guarded to that level.
 */
package compat;

import android.view.WindowManager;

/**
 * Window attributes newer than the minimum API.
 */
public abstract class WindowHelper {

    /**
     * Sets how the window lays out around a display cutout (1 = short edges).
     */
    public static void applyWindowFlags(WindowManager.LayoutParams lp, int cutoutMode) {
        lp.layoutInDisplayCutoutMode = cutoutMode;
    }
}
