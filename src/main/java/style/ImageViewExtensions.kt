/*
 * Sets a drawable resource synchronously, without the image loader's caching, cropping or
 * cross-fade.
 */
package style

import android.widget.ImageView
import androidx.core.content.ContextCompat

/**
 * Extension functions สำหรับ ImageView
 */

fun ImageView.setImageDrawableRes(resId: Int) {
    this.setImageDrawable(ContextCompat.getDrawable(context, resId))
}
