/*
 * Enrols the signed-in learner in a class through DataManager, then shows Home again. It checks
 * that the class appears below the Continue learning heading and that tapping it opens
 * ClassesDetailActivity.
 */
package app.home.continuelearning

import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.BaseApplication
import com.talsazo.hrd.ui.main.content.main.classes.detail.ClassesDetailActivity
import com.talsazo.hrd.ui.main.selectTab
import com.talsazo.hrd.ui.main.settle
import com.talsazo.hrd.ui.main.shownTexts
import com.talsazo.hrd.ui.main.tapText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Home's Continue learning row, after an enrolment, leads back to the content. */
class ContinueLearningTest : BackendTest() {

    @Test
    fun enrolledClassShowsAndOpens() {
        val main = signIn()
        val dataManager = (main.application as BaseApplication).applicationComponent!!.dataManager
        // blockingFirst waits on the test thread for the enrol response, so the enrolment exists
        // on the backend before the tabs are switched.
        assertEquals(200, dataManager.callClassesEnroll(501).blockingFirst().code())
        main.selectTab(1)
        main.selectTab(0)
        val shown = main.shownTexts()
        // Comparing positions checks order, not just presence: the heading must be shown before
        // the class name.
        assertTrue(shown.toString(), shown.indexOf("CONTINUE LEARNING") < shown.indexOf("First aid workshop"))

        assertTrue(main.tapText("First aid workshop"))
        val next = nextScreen(main)
        assertEquals(ClassesDetailActivity::class.java.name, next.component!!.className)
    }
}
