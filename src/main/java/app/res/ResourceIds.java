/*
 * Holds one fixed integer view identifier as a compile-time constant.
 */
package app.res;

public final class ResourceIds {
    public static final int viewId = 2131362255;
}
