/*
 * Opens course 400001's detail, waits for a known review, then starts the review list with the
 * course object the detail holds. From the list's pen menu item it fills the review dialog and
 * checks that a press with no rating keeps the dialog open. It then sets four stars and checks the
 * stored review's score and course, that it was stored once, and that the list shows it.
 */
package com.talsazo.hrd.ui.main.content.minor.review

import android.content.Intent
import android.widget.EditText
import android.widget.RatingBar
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.collection
import com.talsazo.hrd.findText
import com.talsazo.hrd.signInOnly
import com.talsazo.hrd.ui.main.content.main.course.detail.CourseDetailActivity
import con.conicle.aia.betogether.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A course's reviews (the detail's review section, "see all") and writing one. */
class ReviewTest : BackendTest() {

    @Test
    fun reviewsAndANewReview() {
        signInOnly()
        val detail = open(CourseDetailActivity::class.java, Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity::class.java)
            .putExtra("EXTRAS_COURSE_ID", 400001))
        waitFor { findText(detail.window.decorView, "Good examples.") }
        // the review section's starter, with the course the screen shows
        val course = CourseDetailActivity::class.java.getDeclaredField("course").apply { isAccessible = true }.get(detail) as com.talsazo.hrd.data.model.response.success.course.Course
        ReviewActivity.start(detail, course, 0, 0, 0, 0, 0)
        val reviews = open(ReviewActivity::class.java, nextScreen(detail))
        waitFor { findText(reviews.window.decorView, "Practical and short.") }

        shadowOf(reviews).clickMenuItem(R.id.menu_pen)
        // The latest dialog is the one the pen item has just opened.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(ViewIds.edtComment).setText("Useful for new starters.")
        // no stars: the dialog refuses and stays open, nothing is sent
        dialog.findViewById<android.view.View>(ViewIds.btnConfirm).performClick()
        assertTrue(dialog.isShowing)
        dialog.findViewById<RatingBar>(ViewIds.ratingBar).rating = 4f
        dialog.findViewById<android.view.View>(ViewIds.btnConfirm).performClick()
        // collection reads what the backend stored, and the wait finds the review by its message
        // once the send has landed.
        val review = waitFor { collection("review").firstOrNull { it.get("message")?.asString == "Useful for new starters." } }
        assertEquals(4, review.get("score").asInt)
        assertEquals(400001, review.get("course").asInt)
        // Exactly one match shows that the refused first press sent nothing.
        assertEquals(1, collection("review").count { it.get("message")?.asString == "Useful for new starters." })
        waitFor { findText(reviews.window.decorView, "Useful for new starters.") }
    }
}
