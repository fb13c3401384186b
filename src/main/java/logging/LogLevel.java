/*
 * Four logging levels, declared from DEBUG up to NONE.
 */
package logging;

public enum LogLevel {
    DEBUG,
    INFO,
    ERROR,
    NONE;

}
