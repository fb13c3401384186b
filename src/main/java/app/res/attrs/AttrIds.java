/*
 * Holds fixed integer constants: two mode values, seven state values numbered 0 to 6, and two
 * arrays of raw resource ids. They are compile-time constants, so users receive copies at compile
 * time and must be rebuilt when a value here changes.
 */
package app.res.attrs;

public final class AttrIds {
    public static final int modeOff = 0;
    public static final int modeOn = 1;
    public static final int stateDefault = 0;
    public static final int stateActive = 1;
    public static final int stateLocked = 2;
    public static final int stateHidden = 3;
    public static final int stateDisabled = 4;
    public static final int stateSelected = 5;
    public static final int stateChecked = 6;

    public static final int[] FAlias = new int[] {
            2130969330, 2130969777
    };

    public static final int[] styleableAttrs = new int[] {
            16842931, 2130969345, 2130969346, 2130969347,
            2130969396, 2130969412, 2130969413
    };
}
