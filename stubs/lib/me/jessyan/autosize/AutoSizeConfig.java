// Stand-in for the unserved me.jessyan.autosize library: the adaptation settings and the density they give.
package me.jessyan.autosize;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;

/**
 * density = screen width (px) / design width (dp), or by height when not based on width. The design
 * size is read from the manifest meta-data design_width_in_dp / design_height_in_dp; without it the
 * density is left as the system set it.
 */
public class AutoSizeConfig {
    private static final String TAG = "AutoSize";
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();

    private float initDensity;
    private float initScaledDensity;
    private int designWidthInDp;
    private int designHeightInDp;
    private int screenWidth;
    private int screenHeight;
    private boolean baseOnWidth = true;
    private boolean customFragment;
    private boolean excludeFontScale;
    private boolean log;
    private onAdaptListener listener;

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    /** Keeps the system metrics and screen size, and reads the design size. */
    void init(Application application) {
        DisplayMetrics metrics = application.getResources().getDisplayMetrics();
        initDensity = metrics.density;
        initScaledDensity = metrics.scaledDensity;
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        try {
            ApplicationInfo info = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                designWidthInDp = metaData.getInt("design_width_in_dp");
                designHeightInDp = metaData.getInt("design_height_in_dp");
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "no application info", e);
        }
    }

    /** Sets the adapted density on these metrics. */
    void apply(DisplayMetrics metrics) {
        int design = baseOnWidth ? designWidthInDp : designHeightInDp;
        // Without a design size, this stub leaves the metrics as the system set them. The library
        // instead throws from its design-size getters when design_width_in_dp or
        // design_height_in_dp is not set.
        if (design <= 0 || initDensity <= 0) {
            return;
        }
        float density = (float) (baseOnWidth ? screenWidth : screenHeight) / design;
        metrics.density = density;
        metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
        metrics.scaledDensity = excludeFontScale ? density : density * initScaledDensity / initDensity;
        if (log) {
            Log.d(TAG, "density " + density + " from screen " + screenWidth + "x" + screenHeight
                    + " and design " + designWidthInDp + "x" + designHeightInDp);
        }
    }

    boolean isCustomFragment() {
        return customFragment;
    }

    onAdaptListener getOnAdaptListener() {
        return listener;
    }

    /** Fragments are adapted too, each as it is created. */
    public AutoSizeConfig setCustomFragment(boolean customFragment) {
        this.customFragment = customFragment;
        return this;
    }

    /** True: text ignores the system font scale. */
    public AutoSizeConfig setExcludeFontScale(boolean excludeFontScale) {
        this.excludeFontScale = excludeFontScale;
        return this;
    }

    public AutoSizeConfig setOnAdaptListener(onAdaptListener onAdaptListener) {
        this.listener = onAdaptListener;
        return this;
    }

    public AutoSizeConfig setLog(boolean log) {
        this.log = log;
        return this;
    }

    public AutoSizeConfig setBaseOnWidth(boolean baseOnWidth) {
        this.baseOnWidth = baseOnWidth;
        return this;
    }

    /** Screen width in px. */
    public AutoSizeConfig setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
        return this;
    }

    /** Screen height in px. */
    public AutoSizeConfig setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
        return this;
    }
}
