/*
 * Tints a button's background drawable with SRC_IN, which keeps its shape and alpha but replaces
 * its colours, taking the colour from either a resource or a string parsed by Color.parseColor.
 */
package style

import android.graphics.Color
import android.graphics.PorterDuff
import android.widget.Button
import androidx.core.content.ContextCompat

/**
 * Extension functions สำหรับ Button styling
 */

fun Button.setBackgroundColorFilterRes(colorRes: Int) {
    this.background.setColorFilter(
        ContextCompat.getColor(context, colorRes),
        PorterDuff.Mode.SRC_IN
    )
}

fun Button.setBackgroundColorFilterHex(color: String) {
    this.background.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN)
}
