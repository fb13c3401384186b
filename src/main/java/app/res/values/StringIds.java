/*
 * Holds two int constants, each set once in a static initializer block.
 */
package app.res.values;

public final class StringIds {
  public static final int firstStringId;
  public static final int secondStringId;

  static {
    firstStringId = 2131951814;
    secondStringId = 2131951816;
  }
}
