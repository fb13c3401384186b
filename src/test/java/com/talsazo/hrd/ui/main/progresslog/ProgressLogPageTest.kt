package com.talsazo.hrd.ui.main.progresslog

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.findAllShown
import com.talsazo.hrd.ui.main.content.main.activity.ActivityDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Test

/** Job 104: an enrolled activity's progress card leads to its progress log, which shows its entries. */
class ProgressLogPageTest : BackendTest() {

    @Test
    fun progressCardOpensTheSeededLog() {
        val main = signIn()
        ActivityDetailActivity.start(main, 800400)
        val detail = open(ActivityDetailActivity::class.java, nextScreen(main))
        // the progress card's log row takes clicks once the progress has a log
        waitFor { findAllShown(detail.window.decorView, ViewIds.layoutProgressLog).firstOrNull { it.hasOnClickListeners() } }.performClick()
        val intent = nextScreen(detail)
        assertEquals(ProgressLogDetailActivity::class.java.name, intent.component!!.className)
        assertEquals(800400, intent.getIntExtra("EXTRAS_CONTENT_ID", 0))
        val screen = open(ProgressLogDetailActivity::class.java, intent)
        waitFor {
            val root = screen.window.decorView as ViewGroup
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1080, 1920)
            root.takeIf { texts(it).any { t -> t.contains("Progress updated") } }
        }
    }

    private fun texts(v: View): List<String> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else listOfNotNull((v as? TextView)?.text?.toString())
}
