/*
 * Checked exception with no fields or constructors of its own, so only its type carries the
 * condition.
 */
package com.talsazo.hrd.custom.resumableupload;

public final class FingerprintNotFoundException extends Exception {
}
