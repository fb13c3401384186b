/*
 * Callback that receives an integer status and a message when a result arrives.
 */
package com.talsazo.hrd.util;

public interface ResultListener {
    void onResult(int status,String message);
}
