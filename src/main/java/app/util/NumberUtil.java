/*
 * Offers null-aware string checks and right padding, which buildKey uses to stretch key text to 24
 * characters. Single-character padding reuses strings cached per character in padCache, and longer
 * pad strings are repeated cyclically.
 */
package app.util;

public abstract class NumberUtil {

	private static final String[] padCache = new String[65535];

	public static boolean isEmpty (String str) {
		return str == null || str.length () == 0;
	}

	// true for a non-empty text of digits only
	public static boolean isNumeric (final CharSequence cs) {
		// Character.isDigit also accepts non-ASCII digits, such as Arabic-Indic ones.
		if (cs == null || cs.length () == 0) {
			return false;
		}
		for (int i = 0; i < cs.length (); i++) {
			if (!Character.isDigit (cs.charAt (i))) {
				return false;
			}
		}
		return true;
	}

	static {
		// This runs after padCache is created because static initialisers follow declaration
		// order.
		padCache[' '] = "                                                                ";
	}

	private static String repeatChar (final int repeat, final char padChar) {
		String padding = padCache[padChar];
		if (padding == null) {
			padding = String.valueOf (padChar);
		}
		// Doubles the cached string until it is long enough, stores the longest copy for reuse and
		// returns a prefix: for '0' and 21 it grows through 1, 2, 4, 8, 16 and 32 characters and
		// returns the first 21.
		while (padding.length () < repeat) {
			padding = padding.concat (padding);
		}
		padCache[padChar] = padding;
		return padding.substring (0, repeat);
	}

	public static String rightPad (final String str, final int size, final char padChar) {
		if (str == null) {
			return null;
		}
		final int pads = size - str.length ();
		if (pads <= 0) {
			return str; // returns original String when possible
		}
		// Larger pads go through the char-array branch of the String overload, which keeps cached
		// strings from growing past 8192 characters.
		if (pads > 8192) {
			return rightPad (str, size, String.valueOf (padChar));
		}
		return str.concat (repeatChar (pads, padChar));
	}

	/**
	 *
	 * @param str
	 *            the String to pad out, may be null
	 * @param size
	 *            the size to pad to
	 * @param padStr
	 *            the String to pad with, null or empty treated as single space
	 * @return right padded String or original String if no padding is necessary,
	 *         null if null String input
	 */
	public static String rightPad (final String str, final int size, String padStr) {
		if (str == null) {
			return null;
		}
		if (isEmpty (padStr)) {
			padStr = " ";
		}
		final int padLen = padStr.length ();
		final int strLen = str.length ();
		final int pads = size - strLen;
		if (pads <= 0) {
			return str; // returns original String when possible
		}
		if (padLen == 1 && pads <= 8192) {
			return rightPad (str, size, padStr.charAt (0));
		}

		if (pads == padLen) {
			return str.concat (padStr);
		} else if (pads < padLen) {
			return str.concat (padStr.substring (0, pads));
		} else {
			// Repeats padStr cyclically: "ab" with size 7 and pad "xyz" needs 5 pads and gives
			// "abxyzxy".
			final char[] padding = new char[pads];
			final char[] padChars = padStr.toCharArray ();
			for (int i = 0; i < pads; i++) {
				padding[i] = padChars[i % padLen];
			}
			return str.concat (new String (padding));
		}
	}
}
