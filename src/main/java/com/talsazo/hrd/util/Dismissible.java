/*
 * Single-method contract, through dismiss2, for an object that can be dismissed.
 */
package com.talsazo.hrd.util;

public interface Dismissible {
    void dismiss2();
}
