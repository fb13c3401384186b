/*
 * Chooses which side PageSizeCalculator fits each page to.
 */
package app.pdf2;

public enum FitPolicy {
    WIDTH,
    HEIGHT,
    BOTH
}
