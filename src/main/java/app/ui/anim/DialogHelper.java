/*
 * Adds press feedback to a view, or a window animation to a dialog. attachTo installs a touch
 * listener that shrinks the view on press and on release bounces it past full size and back. A
 * cancel, or the finger leaving the view, returns it to full size instead. attachToDialog only
 * sets the window animation style. Views and dialogs are held weakly, but the anonymous listener
 * refers to the helper, so the view keeps the helper alive.
 */
package app.ui.anim;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.lang.ref.WeakReference;

public class DialogHelper {
    public static final AccelerateDecelerateInterpolator DEFAULT_INTERPOLATOR = new AccelerateDecelerateInterpolator();

    private WeakReference<View> viewRef;
    private WeakReference<Dialog> dialogRef;

    /**
     * Cleared once the pointer leaves the view during a move, so the later release skips the
     * bounce.
     */
    private boolean active = true;

    private float downScaleX = 0.90f;
    private float downScaleY = 0.90f;
    private float upScaleX = 1.10f;
    private float upScaleY = 1.10f;
    private int downDuration = 100;
    private int upDuration = 100;
    private AccelerateDecelerateInterpolator downInterpolator = DEFAULT_INTERPOLATOR;
    /**
     * Declared after downInterpolator so that it is already set; both start as the shared default.
     */
    private AccelerateDecelerateInterpolator upInterpolator = downInterpolator;

    private DialogHelper(View view) {
        this.viewRef = new WeakReference<>(view);
        // setOnClickListener makes the view clickable, so its own onTouchEvent consumes the down
        // event. That lets later move and up events reach this listener even though it returns
        // false on down.
        if (viewRef.get() != null && !viewRef.get().hasOnClickListeners()) {
            viewRef.get().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

    }

    private DialogHelper(Dialog dialog) {
        this.dialogRef = new WeakReference<>(dialog);
    }

    public static DialogHelper attachTo(View view) {
        DialogHelper dialogHelper = new DialogHelper(view);
        dialogHelper.setupTouchListener();
        return dialogHelper;
    }

    public static void attachToDialog(Dialog dialog) {
        DialogHelper dialogHelper = new DialogHelper(dialog);
        dialogHelper.applyDialogAnimation();
    }

    private void applyDialogAnimation() {
        if (dialogRef.get() != null) {
            dialogRef.get().getWindow().setWindowAnimations(WindowStyles.WINDOW_ANIMATION_STYLE);
        }
    }

    private void setupTouchListener() {
        if (viewRef != null) {
            viewRef.get().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(final View v, MotionEvent event) {
                    final int action = event.getAction();
                    if (action == MotionEvent.ACTION_DOWN) {
                        active = true;
                        animateScale(v, downScaleX, downScaleY, downDuration, downInterpolator, 0);
                    } else if (action == MotionEvent.ACTION_UP) {
                        if (active) {
                            v.animate().cancel();
                            animateScale(v, upScaleX, upScaleY, upDuration, upInterpolator, 0);
                            // A delay of upDuration + 1 starts the return to scale 1 just after
                            // the 1.10 overshoot ends, at 101 ms with the defaults.
                            animateScale(v, 1f, 1f, upDuration, upInterpolator, upDuration + 1);
                            // Returning false lets the view's own onTouchEvent handle the release,
                            // including its click.
                            return false;
                        }
                    } else if (action == MotionEvent.ACTION_CANCEL) {
                        if (active) {
                            v.animate().cancel();
                            animateScale(v, 1f, 1f, upDuration, DEFAULT_INTERPOLATOR, 0);
                        }
                        // Cancel is consumed whether or not a press was active.
                        return true;
                    } else if (action == MotionEvent.ACTION_MOVE) {
                        if (active) {
                            // Event coordinates are view-local; adding left and top puts them in
                            // the parent's frame that the bounds use. Example: with left 100,
                            // right 300 and getX 210, x is 310, which is outside, so the press
                            // deactivates.
                            float x = event.getX() + v.getLeft();
                            float y = event.getY() + v.getTop();
                            float left = v.getLeft();
                            float top = v.getTop();
                            float right = v.getRight();
                            float bottom = v.getBottom();
                            // Strict comparisons treat a point exactly on an edge as outside.
                            if (!(x > left && x < right && y > top && y < bottom)) {
                                active = false;
                                v.animate().cancel();
                                animateScale(v, 1f, 1f, upDuration, DEFAULT_INTERPOLATOR, 0);
                            }
                            return true;
                        }
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Each call starts a new AnimatorSet that runs scaleX and scaleY together, with the same
     * duration and interpolator, after startDelay ms.
     */
    private void animateScale(View view, float scaleX, float scaleY, int duration, AccelerateDecelerateInterpolator interpolator, int startDelay) {
        final ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(view, "scaleX", scaleX);
        final ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(view, "scaleY", scaleY);
        AnimatorSet scaleDown = new AnimatorSet();
        scaleDownX.setDuration(duration);
        scaleDownX.setInterpolator(interpolator);
        scaleDownY.setDuration(duration);
        scaleDownY.setInterpolator(interpolator);
        scaleDown.playTogether(scaleDownX, scaleDownY);
        scaleDown.setStartDelay(startDelay);
        scaleDown.start();
    }
}
