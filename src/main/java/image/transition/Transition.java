/*
 * Contract for applying a new resource to a view through a ViewAdapter, which can read and replace
 * the drawable shown.
 */
package image.transition;

import android.graphics.drawable.Drawable;

public interface Transition<R> {

    boolean transition(R current, ViewAdapter adapter);

    interface ViewAdapter {
        void setDrawable(Drawable drawable);
        Drawable getCurrentDrawable();
    }
}
