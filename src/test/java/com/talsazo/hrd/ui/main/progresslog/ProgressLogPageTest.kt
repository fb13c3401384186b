package com.talsazo.hrd.ui.main.progresslog

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.talsazo.hrd.BackendTest
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/** A course's progress log asks for that course's log (its id in the path, page 1) and shows its entries. */
class ProgressLogPageTest : BackendTest() {

    @Test
    fun courseProgressLogShowsTheSeededEntries() {
        signIn()
        // the intent ProgressLogDetailActivity.start builds for a course row
        val intent = Intent(RuntimeEnvironment.getApplication(), ProgressLogDetailActivity::class.java)
            .putExtra("EXTRAS_CONTENT_TYPE", "course.course")
            .putExtra("EXTRAS_CONTENT_ID", 101)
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
