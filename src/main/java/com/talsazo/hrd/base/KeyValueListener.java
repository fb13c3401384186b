/*
 * Callback reporting a change to a named value, with the value passed untyped as Object.
 */
package com.talsazo.hrd.base;

public interface KeyValueListener {

    void onValueChanged(String name, Object value);
}
