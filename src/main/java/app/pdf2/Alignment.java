/*
 * Four placement choices: start, center, end, or none.
 */
package app.pdf2;

public enum Alignment {
    START,
    CENTER,
    END,
    NONE
}
