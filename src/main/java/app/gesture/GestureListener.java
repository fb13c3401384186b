/*
 * Package-private callback set through which MultiTouchHandler reports drag, fling and scale
 * gestures.
 */
package app.gesture;

interface GestureListener {
    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);
}
