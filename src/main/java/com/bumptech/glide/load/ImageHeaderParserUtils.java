/*
 * Asks each image header parser in a list, in order, for an image's orientation or type, and
 * returns the first answer that is not "unknown" (-1 for orientation, UNKNOWN for type). The
 * public methods differ only in the source they read: a rewindable file descriptor, a ByteBuffer
 * or an InputStream. Each one wraps its source in a small reader callback, and
 * getOrientationInternal or getTypeInternal calls that callback once per parser. Sequential
 * sources must start from the beginning for every parser, so descriptor readers rewind before and
 * after each parse, and stream readers mark once and reset after each parser.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import stream.MarkableInputStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import pool.VersionInfo;

public abstract class ImageHeaderParserUtils {
    /**
     * Reads the orientation through one parser, so a single loop can serve every source kind.
     */
    private interface OrientationReader {
        int getOrientation(ImageHeaderParser imageHeaderParser) throws IOException;
    }

    private interface TypeReader {
        ImageHeaderParser.ImageType getType(ImageHeaderParser imageHeaderParser) throws IOException;
    }

    /**
     * Stops at the first parser that returns something other than -1, and an empty list or all -1
     * answers give -1. For example, parsers answering -1, 6, 3 give 6, and the third is never
     * asked. An exception from a parser propagates, and later parsers are skipped.
     */
    private static int getOrientationInternal(List list, OrientationReader orientationReader) throws IOException {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            int orientation = orientationReader.getOrientation((ImageHeaderParser) list.get(i));
            if (orientation != -1) {
                return orientation;
            }
        }
        return -1;
    }

    /**
     * Same first-answer-wins loop as getOrientationInternal, with UNKNOWN as the value meaning
     * "keep asking".
     */
    private static ImageHeaderParser.ImageType getTypeInternal(List list, TypeReader typeReader) throws IOException {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser.ImageType type = typeReader.getType((ImageHeaderParser) list.get(i));
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    public static int getOrientation(List list, final ParcelFileDescriptorRewinder parcelFileDescriptorRewinder, final VersionInfo versionInfo) throws IOException {
        return getOrientationInternal(list, new OrientationReader() {
            @Override
            public int getOrientation(ImageHeaderParser imageHeaderParser) throws IOException {
                InputStream inputStream = null;
                int orientation;
                try {
                    // Each parser gets a fresh stream over the descriptor, rewound first, so
                    // earlier reads do not shift where this parser starts.
                    inputStream = new MarkableInputStream(new FileInputStream(parcelFileDescriptorRewinder.rewindAndGet().getFileDescriptor()), versionInfo);
                    orientation = imageHeaderParser.getOrientation(inputStream, versionInfo);
                } catch (Throwable e) {
                    // inputStream is still null if rewinding or opening threw, so it is closed
                    // only when it was built.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                    // Rewinds again before rethrowing, so the descriptor is back at its start for
                    // the caller even after a failed parse.
                    parcelFileDescriptorRewinder.rewindAndGet();
                    throw e;
                }
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
                // Leaves the descriptor at its start for the next parser or for the caller.
                parcelFileDescriptorRewinder.rewindAndGet();
                return orientation;
            }
        });
    }

    public static int getOrientation(final List list, InputStream inputStream, final VersionInfo versionInfo) throws IOException {
        if (inputStream == null) {
            return -1;
        }
        // Streams without mark support are wrapped, so that reset() can return to the start for
        // every parser. The mark limit below is 5 MiB (5 × 1024 × 1024).
        final InputStream markableStream = inputStream.markSupported() ? inputStream : new MarkableInputStream(inputStream, versionInfo);
        // Each parser reads from the marked start and the stream is reset afterwards
        markableStream.mark(5242880);
        return getOrientationInternal(list, new OrientationReader() {
            @Override
            public int getOrientation(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    return imageHeaderParser.getOrientation(markableStream, versionInfo);
                } finally {
                    // Resetting in finally puts the stream back at the mark even when the parser
                    // threw.
                    markableStream.reset();
                }
            }
        });
    }

    public static ImageHeaderParser.ImageType getType(List list, final ParcelFileDescriptorRewinder parcelFileDescriptorRewinder, final VersionInfo versionInfo) throws IOException {
        return getTypeInternal(list, new TypeReader() {
            @Override
            public ImageHeaderParser.ImageType getType(ImageHeaderParser imageHeaderParser) throws IOException {
                InputStream inputStream = null;
                ImageHeaderParser.ImageType type;
                try {
                    inputStream = new MarkableInputStream(new FileInputStream(parcelFileDescriptorRewinder.rewindAndGet().getFileDescriptor()), versionInfo);
                    type = imageHeaderParser.getType(inputStream);
                } catch (Throwable e) {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                    parcelFileDescriptorRewinder.rewindAndGet();
                    throw e;
                }
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
                parcelFileDescriptorRewinder.rewindAndGet();
                return type;
            }
        });
    }

    /**
     * A null buffer returns UNKNOWN without asking any parser.
     */
    public static ImageHeaderParser.ImageType getType(List list, final ByteBuffer byteBuffer) throws IOException {
        if (byteBuffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        return getTypeInternal(list, new TypeReader() {
            @Override
            public ImageHeaderParser.ImageType getType(ImageHeaderParser imageHeaderParser) throws IOException {
                return imageHeaderParser.getType(byteBuffer);
            }
        });
    }

    public static ImageHeaderParser.ImageType getType(List list, InputStream inputStream, final VersionInfo versionInfo) throws IOException {
        if (inputStream == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        final InputStream markableStream = inputStream.markSupported() ? inputStream : new MarkableInputStream(inputStream, versionInfo);
        // 5242880 bytes is 5 MiB, the most a parser can read before reset() may fail under the
        // InputStream mark contract.
        markableStream.mark(5242880);
        return getTypeInternal(list, new TypeReader() {
            @Override
            public ImageHeaderParser.ImageType getType(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    return imageHeaderParser.getType(markableStream);
                } finally {
                    markableStream.reset();
                }
            }
        });
    }
}
