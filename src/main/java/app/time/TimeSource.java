/*
 * Defines a source of time marks. MonotonicTimeSource is a singleton that reads through
 * NanoTimeSource.INSTANCE, so both sources share one clock origin and give comparable marks.
 * ValueTimeMark wraps one long reading in an immutable object, and its static Impl helpers hold
 * the equality, hash and text logic.
 */
package app.time;

public interface TimeSource {
    TimeMark markNow();

    public static final class MonotonicTimeSource implements TimeSource {
        public static final MonotonicTimeSource INSTANCE = new MonotonicTimeSource();

        private MonotonicTimeSource() {
        }

        public long read() {
            return NanoTimeSource.INSTANCE.readNanos();
        }

        public TimeMark markNow() {
            return ValueTimeMark.fromReading(read());
        }

        public String toString() {
            // Delegates so that both sources print the same text.
            return NanoTimeSource.INSTANCE.toString();
        }

        public static final class ValueTimeMark implements TimeMark {
            private final long reading;

            private ValueTimeMark(long reading) {
                this.reading = reading;
            }

            public static final ValueTimeMark fromReading(long reading) {
                return new ValueTimeMark(reading);
            }

            /**
             * Identity on the raw long; NanoTimeSource passes its readings through it.
             */
            public static long unboxImpl(long reading) {
                return reading;
            }

            public boolean equals(Object other) {
                return equalsImpl(reading, other);
            }

            public int hashCode() {
                return hashCodeImpl(reading);
            }

            public String toString() {
                return toStringImpl(reading);
            }

            /**
             * Equal only to another ValueTimeMark with the same reading; null and other TimeMark
             * types give false.
             */
            public static boolean equalsImpl(long reading, Object other) {
                if (!(other instanceof ValueTimeMark)) {
                    return false;
                }
                return reading == ((ValueTimeMark) other).getReading();
            }

            public static int hashCodeImpl(long reading) {
                return Long.hashCode(reading);
            }

            public static String toStringImpl(long reading) {
                // Example: reading 42 prints ValueTimeMark(reading=42).
                return "ValueTimeMark(reading=" + reading + ")";
            }

            public final long getReading() {
                return reading;
            }
        }
    }
}
