/*
 * Follows a course link opened while signed out. The schema screen passes the link to the splash
 * screen, which goes on to the login screen. After sign-in, the login screen starts two screens,
 * and the test reads both from its queue: the course first, with the linked id, then the main
 * screen.
 */
package com.talsazo.hrd.ui.landing.schema

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ui.landing.splashscreen.SplashScreenActivity
import com.talsazo.hrd.ui.login.LoginActivity
import com.talsazo.hrd.ui.main.MainActivity
import com.talsazo.hrd.ui.main.content.main.course.detail.CourseDetailActivity
import con.conicle.aia.betogether.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

/** A link to a course, opened signed out, leads through sign-in to that course. */
class DeepLinkSignInTest : BackendTest() {

    @Test
    fun linkedCourseOpensAfterSignIn() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("hrd://course/101"))
        // The schema screen is the link's entry point; it only starts the next screen, which is
        // taken from its queue.
        val schema = Robolectric.buildActivity(SchemaActivity::class.java, link).setup().get()
        val splash = open(SplashScreenActivity::class.java, nextScreen(schema))
        val login = open(LoginActivity::class.java, nextScreen(splash))
        // Text is set directly and the button clicked by code, so only the navigation is tested,
        // not touch reach.
        login.findViewById<EditText>(R.id.edtUsername).setText("learner")
        login.findViewById<EditText>(R.id.edtPassword).setText("learner-pass-1")
        login.findViewById<View>(R.id.btnLogin).performClick()
        // the main screen is started first, then the course over it (the latest start comes first)
        val course = nextScreen(login)
        assertEquals(CourseDetailActivity::class.java.name, course.component!!.className)
        // The id comes from the link's path and arrives as an int extra; a default of 0 makes a
        // missing extra fail.
        assertEquals(101, course.getIntExtra("EXTRAS_COURSE_ID", 0))
        assertEquals(MainActivity::class.java.name, nextScreen(login).component!!.className)
    }
}
