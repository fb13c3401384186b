/*
 * Holds one raw string resource id as a compile-time constant.
 */
package app.res.attrs;

public final class StringResIds {
    public static final int string = 2132018337;
}
