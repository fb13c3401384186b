/*
 * Three icon ids kept as fixed integer constants.
 */
package com.talsazo.example;

public final class DrawableRes {
    public static final int iconAdd = 2131231490;
    public static final int iconBack = 2131231222;
    public static final int iconClose = 2131231223;
}
