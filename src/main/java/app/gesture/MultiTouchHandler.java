/*
 * Turns raw MotionEvents into drag, fling and scale callbacks on a GestureListener. onTouchEvent
 * passes each event first to a ScaleGestureDetector, which reports pinch scaling, then to
 * handleTouchEvent, which follows one active pointer through down, move, up, cancel and pointer-up
 * events. A drag starts once movement from the last recorded point reaches the system touch slop;
 * from then on each move reports its delta. A VelocityTracker lives from ACTION_DOWN to up or
 * cancel, and on up a fling is reported when either velocity reaches the system minimum.
 */
package app.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

class MultiTouchHandler {
    private final float minFlingVelocity;
    private final float touchSlop;

    private final ScaleGestureDetector scaleDetector;

    private VelocityTracker velocityTracker;

    /**
     * -1 means no pointer is active; activePointerIndex is recomputed from this id at the end of
     * every handled event.
     */
    private int activePointerId = -1;
    private int activePointerIndex = 0;

    /**
     * Until dragging starts these stay at the down point, so the slop test measures total distance
     * from there.
     */
    private float lastX;
    private float lastY;

    /**
     * Cleared only on ACTION_DOWN, so it stays true after the finger lifts.
     */
    private boolean dragging;

    private GestureListener listener;

    MultiTouchHandler(Context context, GestureListener listener) {
        ViewConfiguration configuration = ViewConfiguration.get(context);

        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();

        this.listener = listener;

        ScaleGestureDetector.OnScaleGestureListener mScaleListener =
                new ScaleGestureDetector.OnScaleGestureListener() {
                    public boolean onScale(ScaleGestureDetector scaleDetector) {
                        float scaleFactor = scaleDetector.getScaleFactor();
                        // NaN or infinite factors never reach the listener; returning false leaves
                        // the step unhandled, so the detector keeps accumulating the span change.
                        if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor))
                            return false;
                        // A negative factor is dropped but still counts as handled.
                        if (scaleFactor >= 0) {
                            MultiTouchHandler.this.listener.onScale(scaleFactor,
                                    scaleDetector.getFocusX(),
                                    scaleDetector.getFocusY());
                        }
                        return true;
                    }

                    public boolean onScaleBegin(ScaleGestureDetector scaleDetector) {
                        return true;
                    }

                    public void onScaleEnd(ScaleGestureDetector scaleDetector) {
                    }
                };

        scaleDetector = new ScaleGestureDetector(context, mScaleListener);
    }

    /**
     * An invalid index such as -1 makes getX(int) throw; the fallback reads the first pointer
     * instead.
     */
    private float getActiveX(MotionEvent ev) {
        try {
            return ev.getX(activePointerIndex);
        } catch (Exception e) {
            return ev.getX();
        }
    }

    private float getActiveY(MotionEvent ev) {
        try {
            return ev.getY(activePointerIndex);
        } catch (Exception e) {
            return ev.getY();
        }
    }

    private boolean handleTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        // Masking strips the pointer index bits so ACTION_POINTER_UP matches whichever pointer
        // lifted.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                activePointerId = ev.getPointerId(0);
                velocityTracker = VelocityTracker.obtain();
                if (null != velocityTracker) {
                    velocityTracker.addMovement(ev);
                }
                lastX = getActiveX(ev);
                lastY = getActiveY(ev);
                dragging = false;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                final float x = getActiveX(ev);
                final float y = getActiveY(ev);
                final float dx = x - lastX, dy = y - lastY;

                if (!dragging) {
                    // Example with slop 8: dx 3, dy 4 gives distance 5, no drag yet; dx 6, dy 8
                    // gives 10, so dragging starts and the whole 6,8 delta is reported at once.
                    dragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                }

                if (dragging) {
                    listener.onDrag(dx, dy);
                    lastX = x;
                    lastY = y;

                    // Only moves made while dragging are tracked, so the fling velocity reflects
                    // drag motion.
                    if (null != velocityTracker) {
                        velocityTracker.addMovement(ev);
                    }
                }
                break;
            }

            // Cancel drops the tracker without a fling and leaves dragging as it was.
            case MotionEvent.ACTION_CANCEL: {
                activePointerId = -1;
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                activePointerId = -1;
                if (dragging) {
                    if (null != velocityTracker) {
                        lastX = getActiveX(ev);
                        lastY = getActiveY(ev);

                        velocityTracker.addMovement(ev);
                        // 1000 makes the velocities pixels per second.
                        velocityTracker.computeCurrentVelocity(1000);
                        final float vX = velocityTracker.getXVelocity(), vY = velocityTracker
                                .getYVelocity();

                        // Example with minimum 50: vX -30, vY 80 gives max 80, so onFling receives
                        // 30 and -80, since both velocities are negated.
                        if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                            listener.onFling(lastX, lastY, -vX, -vY);
                        }
                    }
                }
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                final int pointerIndex = PointerUtil.getPointerIndex(ev.getAction());
                final int pointerId = ev.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    // The active pointer went up; hand tracking over to the other pointer
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = ev.getPointerId(newPointerIndex);
                    // Resetting the last point to the new pointer stops the next move from
                    // reporting a jump between fingers.
                    lastX = ev.getX(newPointerIndex);
                    lastY = ev.getY(newPointerIndex);
                }
                break;
            }
        }

        // With no active pointer, id 0 is looked up; if it is absent the index becomes -1 and
        // getActiveX/Y fall back.
        activePointerIndex = ev.findPointerIndex(activePointerId != -1 ? activePointerId : 0);
        return true;
    }

    public boolean isDragging() {
        return dragging;
    }

    public boolean isScaling() {
        return scaleDetector.isInProgress();
    }

    /**
     * Both detectors see every event, so scaling and dragging can fire together; an
     * IllegalArgumentException from either is swallowed and the event still reports true.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        boolean ret = true;
        try {
            scaleDetector.onTouchEvent(ev);
            ret = handleTouchEvent(ev);
        } catch (IllegalArgumentException e) {
        }
        return ret;
    }
}
