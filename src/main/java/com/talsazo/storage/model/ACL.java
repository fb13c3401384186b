/*
 * Pairs each constant with a fixed string, private or public-read, which getValue returns instead
 * of the constant's name.
 */
package com.talsazo.storage.model;

public enum ACL {
    Private("private"),
    Public("public-read");

    private final String value;

    ACL(String str) {
        this.value = str;
    }

    public final String getValue() {
        return this.value;
    }
}
