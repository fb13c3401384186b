/*
 * Turns substrings of a TextView's current text into clickable spans that run the paired
 * listeners. LinkMovementMethod is installed so the spans respond to touches.
 */
package style

import android.text.Selection
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

fun TextView.setTextLinks(vararg links: Pair<String, View.OnClickListener>) {
    val spanString = SpannableString(this.text)
    links.forEach{ itemPair ->
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                // Moving the selection to 0 clears the link highlight before the view redraws and
                // the listener runs.
                Selection.setSelection((view as TextView).text as Spannable, 0)
                view.invalidate()
                itemPair.second.onClick(view)
            }
        }

        // indexOf finds only the first occurrence, so later repeats of the same substring stay
        // plain text.
        val startIndexOfLink = this.text.toString().indexOf(itemPair.first)
        spanString.setSpan(clickableSpan, startIndexOfLink, startIndexOfLink + (itemPair.first.length), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    this.movementMethod = LinkMovementMethod.getInstance()
    this.setText(spanString, TextView.BufferType.SPANNABLE)
}
