/*
 * Eight validation outcomes: minimum, format, empty variants, and SUCCESS.
 */
package app.base;

public enum ValidationState {
    MINIMUM,
    MINIMUM_USER,
    MINIMUM_PASS,
    FORMAT_VALIDATE,
    EMPTY,
    USER_EMPTY,
    PASS_EMPTY,
    SUCCESS
}
