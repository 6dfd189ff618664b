/*
 * Reads Locale.getDefault() on every call, so a change of default locale shows at once.
 */
package app.locale;

import java.util.Locale;

/**
 * The app's current language, from the default locale (which ContextHelper sets to the chosen one).
 */
public abstract class LanguageUtil {

    /** Language and country joined with '-', e.g. "zh-CN"; the "lang" the server requests carry. */
    public static String getLanguage() {
        Locale locale = Locale.getDefault();
        // With no country the result ends in a dash, e.g. "en-".
        return locale.getLanguage() + "-" + locale.getCountry();
    }

    /** Country code, e.g. "CN", "TW", "HK". */
    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }
}
