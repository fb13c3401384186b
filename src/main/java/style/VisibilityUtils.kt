package style

import android.view.View

fun View.hide() {
    this.visibility = View.GONE
}

fun View.collapse()
{
    this.visibility = View.GONE
    // Zeroes the height of this view's layout params.
    this.layoutParams.height = 0
}

fun View.show() {
    this.visibility = View.VISIBLE
}

fun View.invisible() {
    this.visibility = View.INVISIBLE
}
