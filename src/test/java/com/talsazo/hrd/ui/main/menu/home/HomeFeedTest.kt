/*
 * Checks the Home feed after sign-in and a settle. The tests find views by walking the window's
 * decor view. One test reads the shown texts. One builds each section row from HomeAdapter and
 * binds it with an empty list and then a one-item list. The last clicks the current banner page
 * and checks the screen it launches.
 */
package com.talsazo.hrd.ui.main.menu.home

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.classes.list.EventViewHolder
import app.home.category.CategoryViewHolder
import app.learningmaterial.LearningContentViewHolder
import app.survey.ui.SurveyViewHolder
import com.google.gson.Gson
import com.talsazo.hrd.data.model.response.success.category.Category
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.highlight.Highlight
import com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial
import com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist
import com.talsazo.hrd.data.model.response.success.survey.Survey
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.ui.main.allViews
import com.talsazo.hrd.ui.main.content.main.course.detail.CourseDetailActivity
import com.talsazo.hrd.ui.main.settle
import com.talsazo.hrd.ui.main.shownTexts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import playlist.PlaylistSectionViewHolder
import ui.course.CourseViewHolder
import ui.highlight.HighlightViewHolder

/** The Home feed and its highlight banners. */
class HomeFeedTest : BackendTest() {

    /** Each seeded Home section shows the stand-in's items. */
    @Test
    fun homeShowsTheSeededSections() {
        val main = signIn()
        settle()
        val shown = main.shownTexts()
        for (item in listOf("Safety", "Leading small teams", "My safety picks", "Maria Costa", "Team dashboards are here",
                "Partner school", "Leadership track"))
            assertTrue("$item in $shown", shown.contains(item))
    }

    /** A section row that an empty list collapsed (highlights, courses, classes, surveys, categories, materials, playlists) takes its height and margins back for a full list. */
    @Test
    fun collapsedSectionRowOpensAgainForAFullList() {
        val main = signIn()
        settle()
        // The adapter type picks out the Home list among all RecyclerViews, and first() throws if
        // none is found.
        val home = main.window.decorView.allViews().filterIsInstance<RecyclerView>().first { it.adapter is HomeAdapter }
        for (type in listOf(1, 3, 4, 5, 13, 19, 21)) {
            // Each listed view type gets a fresh holder with the Home list as its parent, so no
            // state carries over between types.
            val row = (home.adapter as HomeAdapter).onCreateViewHolder(home, type)
            // Parses the same JSON into the model array for that holder's section and calls its
            // bind or setHighlights. A holder class not listed fails with its own name.
            fun bind(json: String) = when (row) {
                is EventViewHolder -> row.bind("Classes", "event.event", "", Gson().fromJson(json, Array<Classes>::class.java).toList())
                is SurveyViewHolder -> row.bind("Surveys", Gson().fromJson(json, Array<Survey>::class.java).toMutableList())
                is LearningContentViewHolder -> row.bind("Materials", Gson().fromJson(json, Array<LearningMaterial>::class.java).toList())
                is PlaylistSectionViewHolder -> row.bind("Playlists", Gson().fromJson(json, Array<Playlist>::class.java).toCollection(ArrayList()), "", false)
                is HighlightViewHolder -> row.setHighlights(Gson().fromJson(json, Array<Highlight>::class.java).toList())
                is CourseViewHolder -> row.bind("Courses", "", Gson().fromJson(json, Array<Course>::class.java).toList())
                is CategoryViewHolder -> row.bind("Categories", Gson().fromJson(json, Array<Category>::class.java).toList())
                else -> throw AssertionError(row.toString())
            }
            (row.itemView.layoutParams as RecyclerView.LayoutParams).setMargins(8, 16, 8, 16)
            // An empty list must collapse the row to a height of 0. The top margin of 16 set just
            // above is what the row must restore later.
            bind("[]")
            assertEquals(0, row.itemView.layoutParams.height)
            // Gson fills only id for this single item, and that is enough to count as a full list.
            bind("[{\"id\": 1}]")
            assertEquals(row.toString(), ViewGroup.LayoutParams.WRAP_CONTENT, row.itemView.layoutParams.height)
            // A top margin of 16 after reopening shows the margins were put back and not left
            // collapsed.
            assertEquals(row.toString(), 16, (row.itemView.layoutParams as RecyclerView.LayoutParams).topMargin)
        }
    }

    /** A highlight banner opens the content it points at. */
    @Test
    fun highlightOpensItsContent() {
        val main = signIn()
        settle()
        // The first view with the banner id is cast to ViewPager, so a different view under that
        // id would throw here.
        val banner = main.window.decorView.allViews().first { it.id == ViewIds.vpBanner } as ViewPager
        banner.getChildAt(banner.currentItem).performClick()
        val next = nextScreen(main)
        assertEquals(CourseDetailActivity::class.java.name, next.component!!.className)
        // The key of the content id is not fixed here; it is enough that some extra equals 101.
        assertTrue(next.extras!!.keySet().any { next.extras!!.get(it) == 101 })
    }
}
