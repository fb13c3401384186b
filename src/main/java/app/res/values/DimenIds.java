/*
 * Holds one int constant, set once in a static initializer block.
 */
package app.res.values;

public final class DimenIds {
  public static final int dimenId;

  static {
    dimenId = 2132017452;
  }
}
