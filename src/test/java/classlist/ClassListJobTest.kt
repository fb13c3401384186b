/*
 * Attaches the class list for the event type to the signed-in main screen, checks that two seeded
 * classes are shown and taps one of them. It expects ClassesDetailActivity to start with that
 * class's id in EXTRAS_CLASSES_ID.
 */
package classlist

import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ui.main.content.main.classes.detail.ClassesDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Explore's "event" tile opens the class list, which shows the seeded classes; a row opens its class. */
class ClassListJobTest : BackendTest() {

    @Test
    fun exploreEventTileListsClassesAndOpensOne() {
        val main = signIn()
        main.onFragmentAttached(ClassListFragment.newInstance("event"))
        val shown = waitFor { main.tall().texts().takeIf { it.contains("Leadership bootcamp") } }
        // The wait ends on the first class name alone. The second is then checked without waiting,
        // so both must arrive in the same load.
        assertTrue(shown.contains("Fire safety drill"))
        main.tall().rowOf("Leadership bootcamp").performClick()
        val next = nextScreen(main)
        assertEquals(ClassesDetailActivity::class.java.name, next.component!!.className)
        assertEquals(500001, next.getIntExtra("EXTRAS_CLASSES_ID", 0))
    }
}
