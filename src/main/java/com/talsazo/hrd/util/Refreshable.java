/*
 * Single-method contract for an object that can be told to refresh.
 */
package com.talsazo.hrd.util;

public interface Refreshable {
    void refresh();
}
