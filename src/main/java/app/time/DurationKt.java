/*
 * Builds packed duration longs. The value is shifted left one bit and unit is added into the freed
 * low bit, so value 5 with unit 0 gives 10. Infinite durations always add 1 instead.
 */
package app.time;

public final class DurationKt {
    public static final long makeDuration(long valueNanos, int unit) {
        return packDuration(valueNanos, unit);
    }

    public static final long makeInfiniteDuration(long valueNanos) {
        return packInfiniteDuration(valueNanos);
    }

    public static final long durationFromMillis(long epochMillis) {
        return millisToNanos(epochMillis);
    }

    private static final long packDuration(long rawValue, int unit) {
        long value = rawValue << 1;
        return DurationValue.of(value + unit);
    }

    private static final long packInfiniteDuration(long headBit) {
        long shifted = headBit << 1;
        return DurationValue.of(shifted + 1L);
    }

    private static final long millisToNanos(long epochMillis) {
        // Plain multiplication: 3 ms gives 3,000,000 ns. The result silently wraps past about
        // 9.2e12 ms.
        return epochMillis * 1000000;
    }
}
