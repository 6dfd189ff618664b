/*
 * Reads and writes whole files as UTF-8 text, returning null or false on I/O errors instead of
 * throwing.
 */
package app.anim;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Whole-file text read and write (UTF-8).
 */
public abstract class FileUtils {

    /** The file's text, or null when it can't be read. */
    public static String readFile(File file) {
        try (FileInputStream in = new FileInputStream(file)) {
            // The buffer is sized from the length at open; if the file grows meanwhile, the extra
            // bytes are not read.
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            int n;
            // read returns -1 at end of stream, which stops the loop early; only the bytes
            // actually read are decoded.
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                off += n;
            }
            return new String(data, 0, off, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** Replaces the file's content with the text; creates missing parent folders. */
    public static boolean writeFile(File file, String content) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The mkdirs result isn't checked; if the folder is still missing, FileOutputStream
            // throws and false is returned.
            parent.mkdirs();
        }
        // FileOutputStream truncates an existing file before writing.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
