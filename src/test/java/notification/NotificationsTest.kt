/*
 * On the Notifications tab (index 3) two seeded notifications must show. Tapping each must fire an
 * intent aimed at the matching screen: CourseDetailActivity for the assignment and
 * ClassesDetailActivity for the workshop. Only the target class of each intent is checked; neither
 * screen is opened.
 */
package notification

import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ui.main.content.main.course.detail.CourseDetailActivity
import com.talsazo.hrd.ui.main.content.main.classes.detail.ClassesDetailActivity
import com.talsazo.hrd.ui.main.selectTab
import com.talsazo.hrd.ui.main.settle
import com.talsazo.hrd.ui.main.shownTexts
import com.talsazo.hrd.ui.main.tapText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The Notifications tab lists the stand-in's notifications; a tap opens its target. */
class NotificationsTest : BackendTest() {

    @Test
    fun notificationsListAndOpenTheirTargets() {
        val main = signIn()
        main.selectTab(3)
        settle()
        val shown = main.shownTexts()
        assertTrue(shown.toString(), shown.containsAll(listOf("You were assigned: Workplace safety basics", "First aid workshop opens for enrolment")))

        assertTrue(main.tapText("You were assigned: Workplace safety basics"))
        // component!! fails the test if the intent names no component, as an implicit intent
        // would.
        assertEquals(CourseDetailActivity::class.java.name, nextScreen(main).component!!.className)
        assertTrue(main.tapText("First aid workshop opens for enrolment"))
        // The second tap is made on the main screen again, since the course screen from the first
        // tap was never opened.
        assertEquals(ClassesDetailActivity::class.java.name, nextScreen(main).component!!.className)
    }
}
