/*
 * Declares one callback reporting an ImageView together with dx and dy.
 */
package app.gesture;

import android.widget.ImageView;

public interface ImageTranslateListener {
    void onImageTranslate(ImageView image, float dx, float dy);
}
