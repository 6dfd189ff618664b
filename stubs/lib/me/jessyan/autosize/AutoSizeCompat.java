// Stand-in for the unserved me.jessyan.autosize library: applies the adapted density to given Resources.
package me.jessyan.autosize;

import android.content.res.Resources;

public final class AutoSizeCompat {

    private AutoSizeCompat() {
    }

    /** Sets the density of the global settings on these resources (system values stay without a design size). */
    public static void autoConvertDensityOfGlobal(Resources resources) {
        AutoSizeConfig.getInstance().apply(resources.getDisplayMetrics());
    }
}
