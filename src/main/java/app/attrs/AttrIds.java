/*
 * Holds a zero NONE constant and a one-element array of attribute ids.
 */
package app.attrs;

public final class AttrIds {
    public static final int NONE = 0;

    public static final int[] ATTR_IDS = { 16842948 };
}
