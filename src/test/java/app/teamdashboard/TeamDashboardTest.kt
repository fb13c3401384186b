/*
 * Covers the More menu's team entry from both sides. A signed-in team lead opens the team list,
 * taps a member and gets TeamDashboardLibraryActivity showing that member. For a plain team
 * member, the row for that entry ends up taking no height.
 */
package app.teamdashboard

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ui.login.all
import com.talsazo.hrd.ui.login.tapMoreRow
import com.talsazo.hrd.ui.main.menu.mylibrary.TeamDashboardLibraryActivity
import com.talsazo.hrd.ui.main.settle
import com.talsazo.hrd.ui.main.shownTexts
import com.talsazo.hrd.ui.main.tapText
import con.conicle.aia.betogether.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config

/** A team manager's More menu leads to the team list and a member's library; a team member has no team row. */
@Config(qualifiers = "w411dp-h2000dp")
class TeamDashboardTest : BackendTest() {

    @Test
    fun managerOpensAMembersLibrary() {
        // the seeded learner leads a team of two
        val main = signIn()
        tapMoreRow(main, "Team dashboard")
        waitFor { main.shownTexts().takeIf { "Omar Okafor" in it && "Pia Park" in it } }
        assertTrue(main.tapText("Omar Okafor"))
        val next = nextScreen(main)
        assertEquals(TeamDashboardLibraryActivity::class.java.name, next.component!!.className)
        // The library screen is built from the intent the tap recorded, because Robolectric
        // records started activities instead of launching them.
        val library = open(TeamDashboardLibraryActivity::class.java, next)
        waitFor { library.shownTexts().takeIf { it.any { t -> "Omar" in t } } }
    }

    @Test
    fun teamMemberHasNoTeamRow() {
        val main = signIn("teammate1", "teammate1-pass-1")
        main.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = 4
        val row = waitFor {
            main.findViewById<RecyclerView>(R.id.recycler_more)?.all(R.id.layoutMenu)
                ?.firstOrNull { it.findViewById<TextView>(R.id.tvName)?.text?.toString() == "Team dashboard" }
        }
        settle(300)
        // The larger of the parent's layout height and the row's measured height must be 0. The
        // row thus counts as hidden whether it was collapsed through layout params or was never
        // given any size.
        assertEquals(0, (row.parent as View).layoutParams.height.coerceAtLeast(row.height))
    }
}
