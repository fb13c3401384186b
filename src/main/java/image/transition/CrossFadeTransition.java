package image.transition;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

/**
 * A transition that fades from the Drawable currently shown by the adapter (or a transparent
 * Drawable if there is none) to the new Drawable, using a {@link TransitionDrawable}.
 *
 */
public class CrossFadeTransition implements Transition<Drawable> {

    private final int duration;
    private final boolean crossFade;

    /**
     * Constructor that takes a duration and the cross fade flag.
     *
     * @param duration  The duration of the animation in milliseconds.
     * @param crossFade Whether the old Drawable is faded out while the new one fades in.
     */
    public CrossFadeTransition(int duration, boolean crossFade) {
        this.duration = duration;
        this.crossFade = crossFade;
    }

    @Override
    public boolean transition(Drawable current, ViewAdapter adapter) {
        // TransitionDrawable needs two layers. With no current Drawable, a transparent one stands
        // in, so the new image fades in from nothing.
        Drawable previous = adapter.getCurrentDrawable();
        if (previous == null) {
            previous = new ColorDrawable(Color.TRANSPARENT);
        }

        TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[] { previous, current });
        transitionDrawable.setCrossFadeEnabled(crossFade);

        // The fade starts before the drawable is handed to the adapter. Returning true reports
        // that this transition set the adapter's Drawable.
        transitionDrawable.startTransition(duration);
        adapter.setDrawable(transitionDrawable);
        return true;
    }
}
