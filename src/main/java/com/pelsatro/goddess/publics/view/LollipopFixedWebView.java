/*
 * Routes the constructor's context through fixedContext before WebView receives it; only on API 21
 * and 22 is it replaced.
 */
package com.pelsatro.goddess.publics.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that can be inflated on Android 5.0/5.1, where the system WebView's resources are not
 * found through an AppCompat-wrapped context: there it is built on a plain configuration context.
 */
public class LollipopFixedWebView extends WebView {

    public LollipopFixedWebView(Context context, AttributeSet attrs) {
        super(fixedContext(context), attrs);
    }

    private static Context fixedContext(Context context) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP
                || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            // createConfigurationContext returns a new context built on the given one, and an
            // empty Configuration overrides no fields; on other levels the given context is used
            // unchanged.
            return context.createConfigurationContext(new Configuration());
        }
        return context;
    }
}
