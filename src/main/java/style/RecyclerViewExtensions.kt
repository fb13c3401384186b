/*
 * Animates a bottom LinearLayout in step with RecyclerView scrolling and reports scroll positions
 * to callers. slideOut moves the layout down by its own height, and slideIn moves it back to 0 and
 * makes it visible. Each listener helper adds a new scroll listener on every call, and nothing
 * here removes it.
 */
package style

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

fun LinearLayout.slideOut() {
    // Translating by the view's height moves it fully below its laid-out position without changing
    // its visibility.
    this.animate().translationY(this.height.toFloat())
}

fun LinearLayout.slideIn() {
    this.animate().translationY(0f).setListener(object : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            super.onAnimationStart(animation)
            // Visibility is set when the animation starts, so a layout left GONE or INVISIBLE
            // reappears as it slides back.
            this@slideIn.visibility = View.VISIBLE
        }
    })
}

fun RecyclerView.hideBottomOnScroll(layoutBottom: LinearLayout, enabled: Boolean) {
    this.addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // enabled is fixed when the listener is added. dy > 0 slides the layout out, and dy of
            // 0 or less slides it in.
            if (enabled) {
                if (dy > 0) layoutBottom.slideOut() else layoutBottom.slideIn()
            }
        }
    })
}

fun RecyclerView.toggleBottomOnScrollState(layoutManager: LinearLayoutManager, layoutBottom: LinearLayout, enabled: Boolean) {
    this.addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // If the first completely visible item is 0 or none is, the layout slides out even
            // when enabled is false. For example, position 3 with enabled true slides it in.
            val position = layoutManager.findFirstCompletelyVisibleItemPosition()
            if (position != RecyclerView.NO_POSITION && position != 0)
            {
                if (enabled) layoutBottom.slideIn()
            }
            else
            {
                layoutBottom.slideOut()
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // The same rule runs again on every scroll step, not only on state changes.
            val position = layoutManager.findFirstCompletelyVisibleItemPosition()
            if (position != RecyclerView.NO_POSITION && position != 0)
            {
                if (enabled) layoutBottom.slideIn()
            }
            else
            {
                layoutBottom.slideOut()
            }
        }
    })
}

fun RecyclerView.onVisibleRangeChanged(layoutManager: LinearLayoutManager, callback: (itemCount: Int, lastVisiblePosition: Int) -> Unit) {
    this.addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val itemCount = layoutManager.itemCount
            // This is NO_POSITION (-1) when no item is completely visible.
            val lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition()
            callback(itemCount, lastVisiblePosition)
        }
    })
}

fun RecyclerView.scrollToLast() {
    // An empty adapter gives position -1, and a missing adapter throws at the !!.
    val position = this.adapter!!.itemCount - 1
    this.smoothScrollToPosition(position)
}
