/*
 * Opens the detail of activity 701, waits for its progress log row and taps it. The intent that
 * follows must carry progress id 7019 under EXTRAS_CONTENT_ID. ProgressLogDetailActivity, once
 * laid out, must show an entry that reads "Progress updated". The private texts walk gathers every
 * TextView's text below a view.
 */
package com.talsazo.hrd.ui.main.progresslog

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.findShown
import com.talsazo.hrd.ui.main.content.main.activity.ActivityDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Test

/** The progress card of an activity the learner finished opens its progress log (asked by the progress's id) with its entries. */
class ProgressLogPageTest : BackendTest() {

    @Test
    fun progressCardOpensTheActionLog() {
        val main = signIn()
        ActivityDetailActivity.start(main, 701)
        val detail = open(ActivityDetailActivity::class.java, nextScreen(main))
        // the log icon shows on the card's log row only when the progress has an action log
        waitFor { findShown(detail.window.decorView, ViewIds.icProgressLog) }
        findShown(detail.window.decorView, ViewIds.layoutProgressLog)!!.performClick()
        val next = nextScreen(detail)
        // With a default of 0, a missing extra fails the comparison instead of throwing.
        assertEquals(7019, next.getIntExtra("EXTRAS_CONTENT_ID", 0))
        val screen = open(ProgressLogDetailActivity::class.java, next)
        waitFor {
            val root = screen.window.decorView as ViewGroup
            // The decor view is measured and laid out by hand at 1080×1920 on every try. Without a
            // layout pass a RecyclerView creates no row views, and texts() would then find no
            // entries.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1080, 1920)
            root.takeIf { texts(it).any { t -> t.contains("Progress updated") } }
        }
    }

    /**
     * Walks depth first, children in order. Buttons and EditTexts are TextViews, so their texts
     * count too. Any other leaf adds nothing, and a null text is dropped.
     */
    private fun texts(v: View): List<String> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else listOfNotNull((v as? TextView)?.text?.toString())
}
