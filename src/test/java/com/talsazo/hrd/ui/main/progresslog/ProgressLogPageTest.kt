package com.talsazo.hrd.ui.main.progresslog

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.findAllShown
import com.talsazo.hrd.signInOnly
import com.talsazo.hrd.ui.main.content.main.course.detail.CourseDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/** Job 104: an enrolled course's progress card leads to that course's progress log, which shows its entries. */
class ProgressLogPageTest : BackendTest() {

    @Test
    fun courseProgressLogShowsTheSeededEntries() {
        signInOnly()
        // the intent CourseDetailActivity.startCourse builds for a list row
        val detail = open(CourseDetailActivity::class.java, Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity::class.java)
            .putExtra("EXTRAS_COURSE_ID", 400002))
        // the progress card's log row takes clicks once the progress has a log
        waitFor { findAllShown(detail.window.decorView, ViewIds.layoutProgressLog).firstOrNull { it.hasOnClickListeners() } }.performClick()
        val intent = nextScreen(detail)
        assertEquals(ProgressLogDetailActivity::class.java.name, intent.component!!.className)
        assertEquals(400002, intent.getIntExtra("EXTRAS_CONTENT_ID", 0))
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
