/*
 * Single-method contract for an object that can be closed on request.
 */
package com.talsazo.hrd.util;

public interface Closable {
    void close();
}
