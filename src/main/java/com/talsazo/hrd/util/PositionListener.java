/*
 * Callback that receives a position value through setPosition.
 */
package com.talsazo.hrd.util;

public interface PositionListener {
    void setPosition(int position);
}
