/*
 * Static Android helpers. getActivity unwraps context wrappers until it finds an activity, and the
 * app-compat and keep-screen-on helpers build on it. Screen size and dp conversion go through
 * DisplayUtils. The fragment helpers commit one add or remove transaction each. exitApp finishes
 * everything on ActivityStack before it kills the process. matchesAnyPattern tests text against a
 * string array of regular expressions.
 */
package app.anim;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.media3.common.util.Util;

import com.pelsatro.goddess.publics.servers.BackgroundKeepServer;

import java.util.regex.Pattern;

import res.ArrayRes;

/**
 * Activity lookup, screen, fragment and app-exit helpers.
 */
public abstract class AppUtils {

    /** The activity behind a (wrapped) context, or null. */
    public static Activity getActivity(Context context) {
        // Walks the chain of base contexts, so an activity inside wrappers is still found; a
        // non-wrapper context, or null, ends the loop and returns null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static AppCompatActivity getAppCompatActivity(Context context) {
        Activity activity = getActivity(context);
        return activity instanceof AppCompatActivity ? (AppCompatActivity) activity : null;
    }

    public static boolean isLandscape(Activity activity) {
        // Only landscape counts: portrait and undefined orientations both give false.
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int toPixels(Context context, float dp) {
        return DisplayUtils.dpToPx(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return DisplayUtils.getScreenSize(context)[0];
    }

    public static int getScreenHeight(Context context) {
        return DisplayUtils.getScreenSize(context)[1];
    }

    public static void keepScreenOn(Context context) {
        Activity activity = getActivity(context);
        // Does nothing when no activity is behind the context.
        if (activity != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /** Finishes every open activity and ends the process. */
    public static void exitApp(Context context) {
        ActivityStack.getInstance().finishAll(context);
        // Ends the process right after the activities are told to finish, so no code after this
        // call runs.
        System.exit(0);
    }

    public static void stopKeepAliveService(Context context) {
        context.stopService(new Intent(context, BackgroundKeepServer.class));
    }

    public static String buildUserAgent(Context context, String applicationName) {
        return Util.getUserAgent(context, applicationName);
    }

    public static void addFragment(FragmentManager manager, Fragment fragment, int containerId, String tag) {
        // commit is asynchronous: the fragment is attached when the manager runs the transaction,
        // not on return.
        manager.beginTransaction().add(containerId, fragment, tag).commit();
    }

    public static void removeFragment(FragmentManager manager, String tag) {
        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment != null) {
            manager.beginTransaction().remove(fragment).commit();
        }
    }

    /** True when the text matches one of the app's default-search words (ArrayRes.search_default_keys). */
    public static boolean matchesAnyPattern(Context context, String text) {
        // Null text never matches.
        if (text == null) {
            return false;
        }
        for (String regex : context.getResources().getStringArray(ArrayRes.search_default_keys)) {
            // Each entry is compiled as a case-insensitive regex and must match the whole trimmed
            // text. For example, the entry "movie" matches " Movie " but not "movies". The
            // patterns are compiled again on every call.
            if (Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(text.trim()).matches()) {
                return true;
            }
        }
        return false;
    }
}
