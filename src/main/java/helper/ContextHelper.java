/*
 * Keeps the chosen language tag in the default shared preferences and turns it into a Locale for
 * contexts. wrap gives a copy of a context with that locale, while setLocale saves a new tag and
 * switches the given context's resources at once; both use the same preference key.
 */
package helper;

import android.content.Context;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * The app language: a language tag ("zh-CN", "zh-HK", "en-US", "en-MY") chosen in the settings,
 * kept in the default preferences and applied to contexts through wrap.
 */
public class ContextHelper {
    private static final String KEY_LANGUAGE = "language";

    /** Returns a context whose configuration carries the chosen locale (or the system one). */
    public static Context wrap(Context context) {
        Locale locale = Locale.forLanguageTag(getLanguageTag(context));
        Locale.setDefault(locale);
        // Copies the configuration, so the passed context's own resources keep their locale and
        // only the returned context carries the new one.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }

    /** Saves the language tag and applies it to the given context's resources. */
    public static void setLocale(Context context, String languageTag) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(KEY_LANGUAGE, languageTag).commit();
        Locale locale = Locale.forLanguageTag(languageTag);
        Locale.setDefault(locale);
        Configuration config = context.getResources().getConfiguration();
        config.setLocale(locale);
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    /** The chosen language tag, or the system locale's tag when none was chosen. */
    public static String getLanguageTag(Context context) {
        String tag = PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_LANGUAGE, null);
        if (tag == null) {
            Locale locale = context.getResources().getConfiguration().getLocales().get(0);
            // Built from language and country, e.g. a system locale zh_CN gives zh-CN, the same
            // form the settings save.
            tag = locale.getLanguage() + "-" + locale.getCountry();
        }
        return tag;
    }
}
