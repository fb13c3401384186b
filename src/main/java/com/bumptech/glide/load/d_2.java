/*
 * Runs a list of header parsers one after another over one image source and returns the first
 * answer that is not the miss value: -1 for orientation, UNKNOWN for image type. The source is a
 * stream, a byte buffer, or a file descriptor obtained through a rewinder. Each public method
 * wraps its source in a one-parser callback, and the private loops c and g call that callback for
 * each parser in list order, stopping at the first hit. Every callback either puts its source back
 * where it began or opens a fresh stream, so each parser reads from the same start.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class d_2 {

    /**
     * Runs one parser against a captured source and gives its orientation. Inside this class the
     * name means this nested type, not the package-level f_2.
     */
    private interface f_2 {
        int a(ImageHeaderParser imageHeaderParser) throws IOException;
    }

    /**
     * Same shape as the nested f_2, but the parser's answer is an image type.
     */
    private interface g_2 {
        ImageHeaderParser.ImageType a(ImageHeaderParser imageHeaderParser) throws IOException;
    }

    /**
     * A null stream gives -1 without running any parser, and an empty list also ends in -1 through
     * c.
     */
    public static int b(List<ImageHeaderParser> list, InputStream inputStream, final t3.b_2 arrayPool) throws IOException {
        if (inputStream == null) {
            return -1;
        }
        // Every parser needs the stream replayed from its start, which takes mark and reset. A
        // stream without mark support is wrapped in a buffered stream that draws on arrayPool.
        if (!inputStream.markSupported()) {
            inputStream = new RecyclableBufferedInputStream(inputStream, arrayPool);
        }
        // 5 MB mark limit so every parser can read from the start again
        inputStream.mark(5242880);
        // The parameter was reassigned above, so it is not effectively final. This final copy is
        // what the anonymous class can capture.
        final InputStream markedStream = inputStream;
        return c(list, new f_2() {
            @Override
            public int a(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    return imageHeaderParser.a(markedStream, arrayPool);
                } finally {
                    // This runs even when the parser throws, so the stream is back at the mark for
                    // the next parser or for the caller.
                    markedStream.reset();
                }
            }
        });
    }

    /**
     * Calls the callback on each parser in list order and returns the first value other than -1.
     * For example, parsers answering -1, 6 and 3 give 6, and the third parser is never called.
     */
    private static int c(List<ImageHeaderParser> list, f_2 parserCallback) throws IOException {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            int orientation = parserCallback.a(list.get(i));
            if (orientation != -1) {
                return orientation;
            }
        }
        return -1;
    }

    /**
     * Unlike b, this uses no mark. Each parser gets its own new buffered stream over the
     * descriptor returned by the rewinder's a().
     */
    public static int a(List<ImageHeaderParser> list, final ParcelFileDescriptorRewinder parcelFileDescriptorRewinder, final t3.b_2 arrayPool) throws IOException {
        return c(list, new f_2() {
            @Override
            public int a(ImageHeaderParser imageHeaderParser) throws IOException {
                InputStream stream = null;
                try {
                    stream = new RecyclableBufferedInputStream(new FileInputStream(parcelFileDescriptorRewinder.a().getFileDescriptor()), arrayPool);
                    return imageHeaderParser.a(stream, arrayPool);
                } finally {
                    // A failure while closing is swallowed, so it cannot replace the parser's
                    // result or its exception.
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException ignored) {
                        }
                    }
                    // a() is called again after the stream is closed, whether the parser returned
                    // or threw.
                    parcelFileDescriptorRewinder.a();
                }
            }
        });
    }

    /**
     * Type counterpart of b, with the same wrap, mark and reset steps. A null stream gives
     * UNKNOWN, and the parser's c receives only the stream.
     */
    public static ImageHeaderParser.ImageType e(List<ImageHeaderParser> list, InputStream inputStream, final t3.b_2 arrayPool) throws IOException {
        if (inputStream == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        if (!inputStream.markSupported()) {
            inputStream = new RecyclableBufferedInputStream(inputStream, arrayPool);
        }
        // 5 MB mark limit so every parser can read from the start again
        inputStream.mark(5242880);
        final InputStream markedStream = inputStream;
        return g(list, new g_2() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    return imageHeaderParser.c(markedStream);
                } finally {
                    markedStream.reset();
                }
            }
        });
    }

    /**
     * Every parser is given the same buffer object, and its position is restored after each one.
     */
    public static ImageHeaderParser.ImageType f(List<ImageHeaderParser> list, final ByteBuffer byteBuffer) throws IOException {
        // A null buffer gives UNKNOWN, and no parser runs.
        if (byteBuffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        // The position is taken once, before the loop, so each parser is put back at the caller's
        // position rather than at zero.
        final int startPosition = byteBuffer.position();
        return g(list, new g_2() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    return imageHeaderParser.b(byteBuffer);
                } finally {
                    byteBuffer.position(startPosition);
                }
            }
        });
    }

    /**
     * Same loop as c, with UNKNOWN as the miss value. For example, answers of UNKNOWN then a known
     * type give that type, and the remaining parsers are skipped.
     */
    private static ImageHeaderParser.ImageType g(List<ImageHeaderParser> list, g_2 parserCallback) throws IOException {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser.ImageType type = parserCallback.a(list.get(i));
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    /**
     * Type counterpart of a: each parser gets a fresh stream over the rewinder's descriptor, and
     * the stream is closed before a() is called again.
     */
    public static ImageHeaderParser.ImageType d(List<ImageHeaderParser> list, final ParcelFileDescriptorRewinder parcelFileDescriptorRewinder, final t3.b_2 arrayPool) throws IOException {
        return g(list, new g_2() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser imageHeaderParser) throws IOException {
                InputStream stream = null;
                try {
                    stream = new RecyclableBufferedInputStream(new FileInputStream(parcelFileDescriptorRewinder.a().getFileDescriptor()), arrayPool);
                    return imageHeaderParser.c(stream);
                } finally {
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException ignored) {
                        }
                    }
                    parcelFileDescriptorRewinder.a();
                }
            }
        });
    }
}
