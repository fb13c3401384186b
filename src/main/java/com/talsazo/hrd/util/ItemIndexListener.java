/*
 * Callback that is given the new position when an item index changes.
 */
package com.talsazo.hrd.util;

public interface ItemIndexListener {
    void onIndexChanged(int position);
}
