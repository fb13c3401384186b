/*
 * Five named constants with no fields or behaviour of their own.
 */
package xj;

public enum a_2 {
    MISSING,
    ERROR,
    BUFFER,
    DROP,
    LATEST
}
