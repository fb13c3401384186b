/*
 * Packs a text range into one long, with start in the upper 32 bits and end in the lower, and
 * rejects negative values. coerceRange passes both ends through the given bounds and repacks only
 * when one of them changed.
 */
package app.text;

import ranges.Ranges;

public final class TextRangeKt {
    public static final long collapsedRange(int value) {
        return packRange(value, value);
    }

    public static final long packRange(int start, int end) {
        return PackedRange.of(validatedPack(start, end));
    }

    public static final long coerceRange(long range, int minimum, int maximum) {
        int min = Ranges.coerceIn(PackedRange.getStart(range), minimum, maximum);
        int max = Ranges.coerceIn(PackedRange.getEnd(range), minimum, maximum);
        // An unchanged range is returned as is. A changed one goes back through validatedPack, so
        // a negative result still throws.
        return (min == PackedRange.getStart(range) && max == PackedRange.getEnd(range))
                ? range : TextRangeKt.packRange(min, max);
    }

    private static final long validatedPack(int start, int end) {
        if (!(start >= 0)) {
            String str = "start cannot be negative. [start: " + start + ']';
            throw new IllegalArgumentException(str.toString());
        }
        if (!(end >= 0)) {
            String str2 = "end cannot negative. [end: " + end + ']';
            throw new IllegalArgumentException(str2.toString());
        }
        // Example: start 3 and end 9 give (3 << 32) | 9 = 12884901897.
        return (((long) start) << 32) | (((long) end) & 4294967295L);
    }
}
