/*
 * Follows an enrolled course's detail to its full sections list and checks which player a
 * section's slot starts. The see-more button opens MaterialActivity. Tapping a slot's title
 * produces an intent that is inspected for its target class and slot id, and is not opened.
 */
package com.talsazo.hrd.ui.main.content.minor.material.activity.list

import android.content.Intent
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.findShown
import com.talsazo.hrd.findText
import com.talsazo.hrd.signInOnly
import com.talsazo.hrd.tap
import com.talsazo.hrd.ui.main.content.main.course.detail.CourseDetailActivity
import com.talsazo.hrd.ui.main.content.minor.material.activity.type.doc.NewMaterialDocActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/** An enrolled course's sections (from its detail's "see all") and a slot opening its player. */
class MaterialActivityTest : BackendTest() {

    @Test
    fun sectionsOfACourseOpenTheirMaterial() {
        signInOnly()
        val detail = open(CourseDetailActivity::class.java, Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity::class.java)
            .putExtra("EXTRAS_COURSE_ID", 400002))
        // The see-more button is used only once it is shown, which happens after the course detail
        // has loaded.
        waitFor { findShown(detail.window.decorView, ViewIds.btnSeeMore) }.performClick()
        val sections = open(MaterialActivity::class.java, nextScreen(detail))
        tap(waitFor { findText(sections.window.decorView, "Privacy rules") })
        val player = nextScreen(sections)
        assertEquals(NewMaterialDocActivity::class.java.name, player.component!!.className)
        // The default of 0 makes a missing slot extra fail the comparison instead of throwing.
        assertEquals(400211, player.getIntExtra("EXTRAS_SLOT_ID", 0))
    }
}
