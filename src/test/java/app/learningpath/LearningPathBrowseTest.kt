/*
 * Signs in through BackendTest and checks two learning path screens against the seeded backend.
 * The first test attaches the list fragment to the main screen, polls until a seeded row shows,
 * taps it and reads the intent it starts. The second builds a detail header directly from a path
 * parsed by Gson and checks its lock icon.
 */
package app.learningpath

import android.view.LayoutInflater
import android.view.View
import com.google.gson.Gson
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.BaseApplication
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.data.model.response.base.BaseTagType
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.util.Dismissible
import com.talsazo.hrd.util.PlaylistActions
import com.talsazo.hrd.util.TagViewBuilder
import con.conicle.aia.betogether.R
import learningpath.ui.LearningPathDetailViewHolder
import com.talsazo.hrd.ui.main.content.main.activity.clickableOf
import com.talsazo.hrd.ui.main.content.main.activity.shownText
import com.talsazo.hrd.ui.main.content.main.activity.shownTexts
import com.talsazo.hrd.ui.main.content.main.learningpathschedule.LearningPathScheduleDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Test

/** Explore's learning path tile lists the seeded paths; a row opens the path. */
class LearningPathBrowseTest : BackendTest() {

    @Test
    fun exploreLearningPathsOpenAPath() {
        val main = signIn()
        // what Explore's "learning_path" tile hands the main screen
        main.onFragmentAttached(LearningPathFragment.newInstance())
        // waitFor idles the main looper and retries until shownText finds the row, failing after
        // 45 seconds; the row loads from the backend on another thread.
        val row = waitFor { shownText(main.window.decorView.also { shownTexts(main) }, "Team leads on site") }
        clickableOf(row).performClick()
        // Waits for the intent the tap starts rather than the opened screen, so the destination
        // itself is never created.
        val next = nextScreen(main)
        assertEquals(LearningPathScheduleDetailActivity::class.java.name, next.component!!.className)
        // getIntExtra falls back to 0, so a missing extra fails here instead of passing silently.
        assertEquals(800100, next.getIntExtra("EXTRAS_LEARNINGPATH_ID", 0))
    }

    /** A path's detail header takes a path with no enroll condition: it shows, with no lock. */
    @Test
    fun pathWithoutAnEnrollConditionIsShown() {
        val main = signIn()
        // The JSON leaves out any enroll condition, so Gson leaves that field unset; the listeners
        // do nothing because only the lock's visibility is checked.
        val header = LearningPathDetailViewHolder(main, LayoutInflater.from(main).inflate(R.layout.vh_course_un_enroll_header, null),
            BaseApplication.getInstance(main).applicationComponent!!.dataManager, Gson().fromJson("{\"id\": 8, \"name\": \"Open path\"}", LearningPath::class.java),
            object : Dismissible { override fun dismiss2() {} }, 0, 1, Gson().fromJson("{\"total_point\": 10}", Criteria::class.java),
            object : TagViewBuilder.TagClickListener { override fun onTagSelected(tagContent: BaseTagType.TagContent) {} },
            object : PlaylistActions.OnAddToPlaylistListener { override fun onAddToPlaylistClicked(mPlaylistId: Int, mContentId: Int, mType: Int) {} })
        assertEquals(View.GONE, header.itemView.findViewById<View>(ViewIds.imgLock).visibility)
    }
}
