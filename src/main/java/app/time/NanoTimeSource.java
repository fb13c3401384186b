/*
 * Singleton monotonic clock that reads nanoseconds since this class was initialized. startNanos is
 * taken once, each read subtracts it from System.nanoTime(), and markNow wraps that reading in a
 * ValueTimeMark.
 */
package app.time;

public final class NanoTimeSource implements TimeSource {
  public static final NanoTimeSource INSTANCE = new NanoTimeSource();
  private static final long startNanos = System.nanoTime();

  private NanoTimeSource() {
  }

  private final long elapsedNanos() {
    return System.nanoTime() - startNanos;
  }

  @Override public TimeMark markNow() {
    return TimeSource.MonotonicTimeSource.ValueTimeMark.fromReading(readNanos());
  }

  public long readNanos() {
    return TimeSource.MonotonicTimeSource.ValueTimeMark.unboxImpl(elapsedNanos());
  }

  public String toString() {
    return "TimeSource(System.nanoTime())";
  }
}
