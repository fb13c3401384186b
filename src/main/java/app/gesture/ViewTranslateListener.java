/*
 * Declares one callback reporting a View together with dx and dy.
 */
package app.gesture;

import android.view.View;

public interface ViewTranslateListener {

    void onViewTranslate(View view, float dx, float dy);
}
