/*
 * Lazy singleton whose convert builds the ICU Hans-Hant transliterator on first use, reuses it
 * afterwards, and turns runtime failures into IOException.
 */
package app.text;

import android.icu.text.Transliterator;

import java.io.IOException;

/**
 * Simplified to traditional Chinese text, by the ICU "Hans-Hant" transliterator.
 */
public class TraditionalConverter {

    private static TraditionalConverter instance;

    private Transliterator transliterator;

    public static synchronized TraditionalConverter getInstance() {
        if (instance == null) {
            instance = new TraditionalConverter();
        }
        return instance;
    }

    public String convert(String text) throws IOException {
        // Null in, null out.
        if (text == null) return null;
        try {
            if (transliterator == null) {
                // If creation throws, the field stays null, so the next call tries again.
                transliterator = Transliterator.getInstance("Hans-Hant");
            }
            return transliterator.transliterate(text);
        } catch (RuntimeException e) {
            throw new IOException(e);
        }
    }
}
