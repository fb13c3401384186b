/*
 * Callback delivering an integer code together with a string payload.
 */
package com.talsazo.hrd.base;

public interface MessageListener {

    void onMessage(int code, String data);
}
