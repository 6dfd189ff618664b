/*
 * Holds UTF-8 and hex helpers for okio buffers. codePointIndexOf decodes a UTF-8 byte array and
 * turns a code point position into a UTF-16 char offset, stopping early at malformed sequences or
 * disallowed control characters. hexDigitValue maps one hex character to its value, writeRange
 * copies a slice of a ByteString's bytes into a Buffer, and getHexDigits exposes the lowercase
 * digit table. The public methods delegate to private implementations or read the shared table.
 */
package app.text;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import okio.Buffer;
import okio.ByteString;

public abstract class Utf8Utils {

    public static final int codePointIndexOf(byte[] bytes, int codePointIndex){
        return countCodePointsUpTo(bytes,codePointIndex);
    }
    public static final int hexDigitValue(char c){
      return   parseHexDigit(c);
    }

    // Counts the UTF-16 chars before the given code point; -1 on malformed input or control characters before it
    private static final int countCodePointsUpTo(byte[] bytes, int codePointIndex) {
        // Each branch compares codePoints with codePointIndex before validating or counting the
        // current character, so a target that sits on a rejected character still gets its offset.
        int length = bytes.length;
        int index = 0;
        int codePoints = 0;
        int charCount = 0;
        while (index < length) {
            byte byte0 = bytes[index];
            // A non-negative byte is a single-byte ASCII character.
            if (byte0 >= 0) {
                int next = codePoints + 1;
                if (codePoints == codePointIndex) {
                    return charCount;
                }
                // Rejects C0 controls other than LF and CR, the range 127 to 159, and U+FFFD; each
                // branch repeats this same test.
                if (byte0 != 10 && byte0 != 13 && ((byte0 >= 0 && byte0 < 32) || (Byte.MAX_VALUE <= byte0 && byte0 < 160)) || byte0 == 65533) {
                    return -1;
                }
                charCount += byte0 < 65536 ? 1 : 2;
                index++;
                codePoints = next;
            } else if (byte0 >> 5 == -2) {
                int end = index + 1;
                // A truncated or broken sequence ends the scan: it returns the offset if the
                // target is exactly here, and -1 otherwise.
                if (length <= end) {
                    return codePoints == codePointIndex ? charCount : -1;
                }
                byte byte1 = bytes[end];
                if ((byte1 & 192) != 128) {
                    return codePoints == codePointIndex ? charCount : -1;
                }
                // Rebuilds the code point from the lead and continuation bytes; a result below 128
                // is an overlong encoding and counts as malformed.
                int codePoint = ((byte0 << 6) ^ 3968) ^ byte1;
                if (codePoint < 128) {
                    return codePoints == codePointIndex ? charCount : -1;
                }
                int next = codePoints + 1;
                if (codePoints == codePointIndex) {
                    return charCount;
                }
                if (codePoint != 10 && codePoint != 13 && ((codePoint >= 0 && codePoint < 32) || (Byte.MAX_VALUE <= codePoint && codePoint < 160)) || codePoint == 65533) {
                    return -1;
                }
                charCount += codePoint < 65536 ? 1 : 2;
                Unit unit = Unit.INSTANCE;
                index += 2;
                codePoints = next;
            } else if (byte0 >> 4 == -2) {
                int end = index + 2;
                if (length <= end) {
                    return codePoints == codePointIndex ? charCount : -1;
                }
                byte byte1 = bytes[index + 1];
                if ((byte1 & 192) != 128) {
                    return codePoints == codePointIndex ? charCount : -1;
                }
                byte byte2 = bytes[end];
                if ((byte2 & 192) != 128) {
                    return codePoints == codePointIndex ? charCount : -1;
                }
                int codePoint = byte2 ^ (-123008 ^ (byte1 << 6)) ^ (byte0 << 12);
                if (codePoint < 2048) {
                    return codePoints == codePointIndex ? charCount : -1;
                } else if (55296 <= codePoint && codePoint < 57344) {
                    return codePoints == codePointIndex ? charCount : -1;
                } else {
                    int next = codePoints + 1;
                    if (codePoints == codePointIndex) {
                        return charCount;
                    }
                    if (!(codePoint != 10 && codePoint != 13 && ((codePoint >= 0 && codePoint < 32) || (Byte.MAX_VALUE <= codePoint && codePoint < 160)) || codePoint == 65533)) {
                        charCount += codePoint < 65536 ? 1 : 2;
                        Unit unit = Unit.INSTANCE;
                        index += 3;
                        codePoints = next;
                    } else {
                        return -1;
                    }
                }
            } else if (byte0 >> 3 == -2) {
                int end = index + 3;
                if (length <= end) {
                    return codePoints == codePointIndex ? charCount : -1;
                }
                byte byte1 = bytes[index + 1];
                if ((byte1 & 192) != 128) {
                    return codePoints == codePointIndex ? charCount : -1;
                }
                byte byte2 = bytes[index + 2];
                if ((byte2 & 192) != 128) {
                    return codePoints == codePointIndex ? charCount : -1;
                }
                byte byte3 = bytes[end];
                if ((byte3 & 192) != 128) {
                    return codePoints == codePointIndex ? charCount : -1;
                }
                int codePoint = byte3 ^ (3678080 ^ (byte2 << 6) ^ (byte1 << 12) ^ (byte0 << 18));
                if (codePoint > 1114111) {
                    return codePoints == codePointIndex ? charCount : -1;
                } else if (55296 <= codePoint && codePoint < 57344) {
                    return codePoints == codePointIndex ? charCount : -1;
                } else if (codePoint < 65536) {
                    return codePoints == codePointIndex ? charCount : -1;
                } else {
                    int next = codePoints + 1;
                    if (codePoints == codePointIndex) {
                        return charCount;
                    }
                    if (codePoint != 10 && codePoint != 13 && ((codePoint >= 0 && codePoint < 32) || (Byte.MAX_VALUE <= codePoint && codePoint < 160)) || codePoint == 65533) {
                        return -1;
                    }
                    // Every accepted four-byte code point is at least 65536, so it adds two UTF-16
                    // chars, a surrogate pair.
                    charCount += codePoint < 65536 ? 1 : 2;
                    Unit unit = Unit.INSTANCE;
                    index += 4;
                    codePoints = next;
                }
            } else {
                // Any other lead byte, such as a stray continuation byte, ends the scan.
                return codePoints == codePointIndex ? charCount : -1;
            }
        }
        // The target lies past the last code point, so the full UTF-16 length is returned; for
        // example, "abc" with codePointIndex 10 gives 3.
        return charCount;
    }
    /**
     * Lowercase digits, indexed by nibble value 0 to 15.
     */
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};


    /**
     * ':' and 'g' or 'G' come right after '9' and 'f' or 'F', so each range ends on its last
     * digit; 'B' gives 11, and a character such as 'x' throws.
     */
    private static final int parseHexDigit(char c) {
        if ('0' <= c && c < ':') {
            return c - '0';
        }
        if ('a' <= c && c < 'g') {
            return (c - 'a') + 10;
        }
        if ('A' <= c && c < 'G') {
            return (c - 'A') + 10;
        }
        throw new IllegalArgumentException("Unexpected hex digit: " + c);
    }

    /**
     * Writes byteCount bytes from the string's internal array, starting at offset, into buffer;
     * this method does not check offset or byteCount itself.
     */
    public static final void writeRange(ByteString byteString, Buffer buffer, int offset, int byteCount) {
        Intrinsics.checkNotNullParameter(byteString, "<this>");
        Intrinsics.checkNotNullParameter(buffer, "buffer");
        buffer.write(byteString.internalArray$okio(), offset, byteCount);
    }

    /**
     * Returns the table array itself rather than a copy, so every caller shares it.
     */
    public static final char[] getHexDigits() {
        return HEX_DIGITS;
    }

}
