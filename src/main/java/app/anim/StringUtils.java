/*
 * Null-safe emptiness test: null and zero-length sequences count as empty, but whitespace-only
 * text does not.
 */
package app.anim;

public abstract class StringUtils {
    public StringUtils() {
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
