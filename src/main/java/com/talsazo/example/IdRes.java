/*
 * One container id kept as a fixed integer constant.
 */
package com.talsazo.example;

public final class IdRes {
    public static final int idContainer = 2131558448;
}
