package com.talsazo.hrd.ui.main.content.main.course.detail

import android.view.LayoutInflater
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.BaseApplication
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.courseFromHome
import com.talsazo.hrd.findShown
import com.talsazo.hrd.findText
import com.talsazo.hrd.own
import com.talsazo.hrd.signInOnly
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.base.BaseTagType
import com.talsazo.hrd.ui.main.content.minor.identification.identificationphoto.IdentificationPhotoActivity
import com.talsazo.hrd.util.PlaylistActions
import com.talsazo.hrd.util.TagViewBuilder
import con.conicle.aia.betogether.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** A course's detail and enrolling from it; a second enrolment refused. */
class CourseDetailTest : BackendTest() {

    private fun transaction(id: Int): JsonObject? =
        own("course/$id")?.get("transaction")?.takeIf { it.isJsonObject }?.asJsonObject

    @Test
    fun enrolFromTheDetail() {
        // Home's course card opens the course's detail
        val detail = courseFromHome("Workplace safety basics")
        waitFor { findText(detail.window.decorView, "Course ID : COU-101") }
        assertEquals("Enroll", (findShown(detail.window.decorView, ViewIds.tvEnrollCondition) as TextView).text.toString())
        assertEquals("0 / ", (findShown(detail.window.decorView, ViewIds.tvEnrolled) as TextView).text.toString())
        findShown(detail.window.decorView, ViewIds.btnEnroll)!!.performClick()
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(ViewIds.btnOk).performClick()
        waitFor { transaction(101)?.takeIf { it.get("status").asInt == 0 } }
        // the detail loads again: its button now starts the first material, and the learner is counted
        waitFor { (findShown(detail.window.decorView, ViewIds.tvEnrollCondition) as TextView?)?.takeIf { it.text == "Start learning" } }
        assertEquals("1 / ", (findShown(detail.window.decorView, ViewIds.tvEnrolled) as TextView).text.toString())
    }

    @Test
    fun enrollingTwiceIsRefused() {
        signInOnly()
        val detail = open(CourseDetailActivity::class.java, android.content.Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity::class.java)
            .putExtra("EXTRAS_COURSE_ID", 400002))
        waitFor { findText(detail.window.decorView, "Data privacy at work") }
        // the screen offers no second enrolment; the presenter's call is sent again as a stale screen would
        val course = CourseDetailActivity::class.java.getDeclaredField("course").apply { isAccessible = true }.get(detail) as com.talsazo.hrd.data.model.response.success.course.Course
        detail.presenter.enrollCourse(course, true)
        // a 400 is read by the screen as "identity check needed"
        assertEquals(IdentificationPhotoActivity::class.java.name, nextScreen(detail).component!!.className)
        // the stand-in kept the seeded enrolment and made no second one
        assertNull(own("course/400002")?.get("transaction"))
    }

    /** The enrolled course's header takes a course with no enroll condition: its start button stays on and starts learning. */
    @Test
    fun courseWithoutAnEnrollConditionStartsLearning() {
        val main = signIn()
        var started = false
        val header = app.course.holder.CourseViewHolder(main, LayoutInflater.from(main).inflate(R.layout.vh_course_enroll_header, null),
            BaseApplication.getInstance(main).applicationComponent!!.dataManager, Gson().fromJson("{\"id\": 7, \"name\": \"Open course\"}", Course::class.java), 0, 0,
            object : app.course.holder.CourseViewHolder.CourseItemListener {
                override fun onEnrollBlocked() {}
                override fun onCancelRequested() {}
                override fun onStartLearning() { started = true }
            }, null, false,
            object : TagViewBuilder.TagClickListener { override fun onTagSelected(tagContent: BaseTagType.TagContent) {} },
            object : PlaylistActions.OnAddToPlaylistListener { override fun onAddToPlaylistClicked(mPlaylistId: Int, mContentId: Int, mType: Int) {} })
        header.itemView.findViewById<android.view.View>(ViewIds.btnStartLearning).performClick()
        assertTrue(started)
    }
}
