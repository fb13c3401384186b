package app.gesture;

import android.view.MotionEvent;

/**
 * Pointer helpers for MultiTouchHandler.
 */
final class PointerUtil {

    /**
     * Holds only static helpers and is never instantiated.
     */
    private PointerUtil() {
    }

    /**
     * Index of the pointer that an ACTION_POINTER_DOWN / ACTION_POINTER_UP action refers to, read
     * from the action's pointer-index bits.
     */
    static int getPointerIndex(int action) {
        // Example: 0x0105 (ACTION_POINTER_DOWN for pointer 1) masked with 0xff00 gives 0x0100, and
        // shifting right by 8 gives index 1.
        return (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    }
}
