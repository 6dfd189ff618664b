/*
 * Loads a drawable by resource id, trying AppCompat's loader first and falling back to
 * ResourcesCompat with a theme. Both public entry points go through loadDrawableInternal.
 * getDrawable uses one context for both the request and the package. getDrawableForContext lets
 * the resources come from another package context and passes no theme. A process-wide flag
 * switches the AppCompat path off for good once its classes are missing.
 */
package drawable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import androidx.appcompat.content.res.AppCompatResources;

public abstract class ResourceDrawables {

    /**
     * Volatile so a switch-off made on one thread is seen by loads on other threads; it only ever
     * goes from true to false.
     */
    private static volatile boolean appCompatEnabled = true;

    public static Drawable getDrawable(Context context, int resourceId, Resources.Theme theme) {
        return loadDrawableInternal(context, context, resourceId, theme);
    }

    public static Drawable getDrawableForContext(Context context, Context packageContext, int resourceId) {
        return loadDrawableInternal(context, packageContext, resourceId, null);
    }

    private static Drawable loadDrawableInternal(Context requestContext, Context packageContext, int resourceId, Resources.Theme theme) {
        try {
            if (appCompatEnabled) {
                return loadDrawableFromAppCompat(packageContext, resourceId, theme);
            }
        } catch (NoClassDefFoundError e) {
            // AppCompat is missing at runtime, so it is turned off for all later calls and this
            // call falls through to the ResourcesCompat path below.
            appCompatEnabled = false;
        } catch (Resources.NotFoundException e) {
        } catch (IllegalStateException e) {
            // If the drawable belongs to the calling package the error is rethrown; for a foreign
            // package context ContextCompat is tried instead.
            if (requestContext.getPackageName().equals(packageContext.getPackageName())) {
                throw e;
            }
            return ContextCompat.getDrawable(packageContext, resourceId);
        }
        Context contextToUse = packageContext;
        // With no theme given, the package context's own theme is used.
        if (theme == null) {
            theme = contextToUse.getTheme();
        }
        return loadDrawableFromResources(contextToUse, resourceId, theme);
    }

    private static Drawable loadDrawableFromResources(Context context, int resourceId, Resources.Theme theme) {
        return ResourcesCompat.getDrawable(context.getResources(), resourceId, theme);
    }

    private static Drawable loadDrawableFromAppCompat(Context context, int resourceId, Resources.Theme theme) {
        if (theme != null) {
            // The wrapper applies the requested theme, because AppCompatResources takes only a
            // context.
            context = new ContextThemeWrapper(context, theme);
        }
        return AppCompatResources.getDrawable(context, resourceId);
    }
}
