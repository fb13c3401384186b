/*
 * Declares one callback carrying a scale factor plus scaleX and scaleY.
 */
package app.gesture;

public interface ScaleListener {
    void onScale(float scaleFactor, float scaleX, float scaleY);

}
