package style

import android.view.View

fun View.hide() {
    this.visibility = View.GONE
}

fun View.collapse()
{
    this.visibility = View.GONE
    // Zeroes the height of the root view's layout params, not this view's.
    this.rootView.layoutParams.height = 0
}

fun View.show() {
    this.visibility = View.VISIBLE
}

fun View.invisible() {
    this.visibility = View.INVISIBLE
}
