/*
 * Holds one int constant, assigned once when the class initializes.
 */
package app.res.values;

public final class ThemeIds {
  public static final int themeId;

  static {
    themeId = 2131558559;
  }
}
