/*
 * Declares one callback that receives the ImageView that has changed.
 */
package app.gesture;

import android.widget.ImageView;

public interface ImageListener {
    void onImageChanged(ImageView image);
}
