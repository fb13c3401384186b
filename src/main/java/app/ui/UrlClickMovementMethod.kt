/*
 * Routes link taps in a TextView to `onUrlClick` instead of the default link handling. Only
 * `ACTION_UP` is handled here; other actions go to `LinkMovementMethod`.
 */
package app.ui

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView

abstract class UrlClickMovementMethod : LinkMovementMethod() {

    override fun onTouchEvent(widget: TextView?, buffer: Spannable?, event: MotionEvent?): Boolean {
        if (event?.action != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(widget, buffer, event)
        }
        var x = event.x.toInt()
        var y = event.y.toInt()
        // Moves touch coordinates into layout space by removing padding and adding scroll, e.g. x
        // 120 with left padding 16 and scrollX 0 gives 104.
        x -= widget?.totalPaddingLeft!!
        y -= widget.totalPaddingTop
        x += widget.scrollX
        y += widget.scrollY
        val layout = widget.layout
        val position = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x.toFloat())
        val links = buffer!!.getSpans(position, position, URLSpan::class.java)
        if (links.isNotEmpty()) {
            val url = links[0].url
            onUrlClick(url)
        }
        // The touch is consumed even when no link lies under it.
        return true
    }

    abstract fun onUrlClick(url: String)
}
