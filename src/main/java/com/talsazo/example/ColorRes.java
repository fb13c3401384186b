/*
 * Two colour ids kept as fixed integer constants.
 */
package com.talsazo.example;

public final class ColorRes {
    public static final int colorPrimary = 2131099688;
    public static final int colorSecondary = 2131099862;
}
