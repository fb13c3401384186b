/*
 * Holds one raw view id as a compile-time int constant.
 */
package app.res.ids;

public final class ViewIdRes {
    public static final int viewId = 2131362941;
}
