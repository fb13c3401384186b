/*
 * Float helpers for rounding to int and bounding values.
 */
package app.pdf2;

public class MathUtils {
    // The offset keeps the cast rounding the right way for negative values.
    public static int ceilToInt(float f) {
        // Example: -1.5 gives (int) 16383.4999 - 16384 = -1, and 1.2 gives 2.
        return (int) (f + 16384.999999999996d) - 16384;
    }

    public static int floorToInt(float f) {
        // Example: -1.5 gives (int) 16382.5 - 16384 = -2; this holds while f + 16384 stays
        // non-negative.
        return (int) (f + 16384.0d) - 16384;
    }

    public static float clamp(float value, float low, float high) {
        return value <= low ? low : value >= high ? high : value;
    }

    public static float min(float value, float other) {
        return value > other ? other : value;
    }

    public static float max(float value, float other) {
        return value < other ? other : value;
    }
}
