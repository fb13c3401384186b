/*
 * Declares one callback that reports a drag movement as dx and dy.
 */
package app.gesture;

public interface DragListener {

    void onDrag(float dx, float dy);
}
