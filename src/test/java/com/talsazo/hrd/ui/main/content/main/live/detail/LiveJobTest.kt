/*
 * Walks the live flow from start to end on the signed-in main screen. The list fragment is
 * attached directly, and a row's click yields the intent that opens the detail. The enrol
 * confirmation then yields the intent for a second, freshly built detail. That second screen is
 * kept as its ActivityController so it can be recreated afterwards and checked for its restored
 * information page.
 */
package com.talsazo.hrd.ui.main.content.main.live.detail

import android.view.View
import android.widget.TextView
import classlist.rowOf
import classlist.tall
import classlist.texts
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ui.main.allViews
import com.talsazo.hrd.ui.main.content.main.live.list.LiveListFragment
import con.conicle.aia.betogether.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

/**
 * Explore's live tile lists the lives; a live opens its detail, whose bottom button enrols
 * (confirmed in a dialog); the detail then reloads with the button that joins the live, and when it runs.
 */
class LiveJobTest : BackendTest() {

    @Test
    fun liveListOpensLiveDetailWhereTheLearnerEnrols() {
        val main = signIn()
        // Attaches the list the way the live tile would, without going through Explore.
        main.onFragmentAttached(LiveListFragment.newInstanceWithFilter("live"))
        val list = waitFor { main.tall().texts().takeIf { it.contains("Leading remote teams (live)") } }
        assertTrue(list.contains("Ask a safety officer"))
        main.tall().rowOf("Leading remote teams (live)").performClick()
        val next = nextScreen(main)
        assertEquals(LiveDetailActivity::class.java.name, next.component!!.className)
        val detail = open(LiveDetailActivity::class.java, next)
        waitFor { detail.tall().texts().takeIf { it.contains("Leading remote teams (live)") } }

        val enrol = detail.findViewById<TextView>(R.id.text_view_cell_bottom_bar_action)
        assertEquals("Enroll", enrol.text.toString())
        enrol.performClick()
        waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.btnOk) }.performClick()
        // The enrolled detail is built from the intent the first detail started after the confirm,
        // and the controller is kept for the recreate below.
        val screen = Robolectric.buildActivity(LiveDetailActivity::class.java, nextScreen(detail)).setup()
        val reloaded = screen.get()
        // An empty label yields null, so polling goes on until the reload has set the button's
        // text.
        val join = waitFor { reloaded.findViewById<TextView>(R.id.text_view_cell_bottom_bar_action).text.toString().ifEmpty { null } }
        assertEquals("Join the live", join)
        assertTrue(reloaded.findViewById<TextView>(R.id.text_view_cell_bottom_bar_description).text.startsWith("(Live: "))

        // turned, the screen is made again by the system with its information page
        val rows = reloaded.window.decorView.allViews().filterIsInstance<RecyclerView>().first { it.adapter is app.live.presenter.DetailAdapter }
        // Scrolling to the last row makes the adapter attach the information-page fragment, which
        // the next wait looks for.
        rows.scrollToPosition(rows.adapter!!.itemCount - 1)
        waitFor { reloaded.supportFragmentManager.fragments.filterIsInstance<app.live.holder.LiveInfoFragment>().firstOrNull() }
        screen.recreate()
        // This waits for a view, not just the fragment, so the restored page must have been built
        // again after the recreate.
        waitFor { screen.get().supportFragmentManager.fragments.filterIsInstance<app.live.holder.LiveInfoFragment>().firstOrNull()?.view }
    }
}
