/*
 * Holds one raw resource id for a style as a constant.
 */
package app.res.attrs;

public final class StyleResIds {
    public static final int style = 2130968965;
}
