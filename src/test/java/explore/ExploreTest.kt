/*
 * On the Explore tab (index 1) the tiles must show six type labels. Tapping "Event" must bring
 * ClassListFragment to the front. After returning to the tab, clicking the tile at position 7 of
 * the ExploreContentAdapter list must bring LearningMaterialListFragment to the front.
 */
package explore

import androidx.recyclerview.widget.RecyclerView
import classlist.ClassListFragment
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ui.main.allViews
import com.talsazo.hrd.ui.main.content.main.learningmaterial.list.LearningMaterialListFragment
import com.talsazo.hrd.ui.main.front
import com.talsazo.hrd.ui.main.row
import com.talsazo.hrd.ui.main.selectTab
import com.talsazo.hrd.ui.main.shownTexts
import com.talsazo.hrd.ui.main.settle
import com.talsazo.hrd.ui.main.tapText
import explore3.ExploreContentAdapter
import org.junit.Assert.assertTrue
import org.junit.Test

/** Explore's tiles by type, each leading to its list. */
class ExploreTest : BackendTest() {

    @Test
    fun tilesShowTheirTypesAndOpenTheirLists() {
        val main = signIn()
        main.selectTab(1)
        val shown = main.shownTexts()
        assertTrue(shown.toString(), shown.containsAll(listOf("Course", "Event", "Exam", "Instructor", "Provider", "Safety")))

        assertTrue(main.tapText("Event"))
        settle()
        assertTrue(main.front() is ClassListFragment)

        // The Event tap left ClassListFragment in front, so the tab is selected again before the
        // tiles are looked up.
        main.selectTab(1)
        // single fails if no list, or more than one, uses ExploreContentAdapter.
        val tiles = main.window.decorView.allViews().filterIsInstance<RecyclerView>().single { it.adapter is ExploreContentAdapter }
        // The tile is chosen by adapter position, not by its label.
        tiles.row(7).performClick()
        settle()
        assertTrue(main.front() is LearningMaterialListFragment)
    }
}
