/*
 * Single-method contract for an object that can be told to load.
 */
package com.talsazo.hrd.util;

public interface Loadable {
    void load();
}
