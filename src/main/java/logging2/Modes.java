/*
 * Declares three mode constants numbered 0 to 2 and an array of three integer attribute
 * identifiers.
 */
package logging2;

public interface Modes {
    int MODE_NONE = 0;
    int MODE_ONE = 1;
    int MODE_TWO = 2;
    int[] styleableAttributes = new int[] { 2130969397, 2130969398, 2130969399 };
}
