/*
 * Holds one raw resource id as a compile-time int constant.
 */
package app.res.ids;

public final class DimenResIds {
    public static final int dimenValue = 2130969658;
}
