package app.dashboard.presenter

import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.BaseApplication
import com.talsazo.hrd.ui.main.menu.mylibrary.openLibraryTab
import com.talsazo.hrd.ui.main.shownTexts
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.Config

/** Job 99: with the user dashboard on, My Library opens on the learner's dashboard, with what the learner continues. */
@Config(qualifiers = "w411dp-h2000dp")
class LearningDashboardTest : BackendTest() {

    @Test
    fun libraryOpensOnTheDashboard() {
        val main = signIn()
        val dataManager = (main.application as BaseApplication).applicationComponent!!.dataManager
        assertEquals(200, dataManager.callClassesEnroll(501).blockingFirst().code())
        val titles = openLibraryTab(main, "Dashboard")
        assertEquals(titles.toString(), "DASHBOARD", titles.first())
        waitFor { main.shownTexts().takeIf { "In-house academy" in it && "First aid workshop" in it } }
    }
}
