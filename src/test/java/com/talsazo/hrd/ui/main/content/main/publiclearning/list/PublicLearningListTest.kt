package com.talsazo.hrd.ui.main.content.main.publiclearning.list

import android.app.Activity
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.BackendTest
import con.conicle.aia.betogether.R
import com.talsazo.hrd.ui.main.content.main.publiclearning.detail.PublicLearningActivity
import com.talsazo.hrd.ui.main.allViews
import com.talsazo.hrd.ui.main.tapText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import com.talsazo.hrd.ui.main.content.main.publiclearning.list.contentsource.PublicLearningListFragment as ContentSourceFragment

/** The shown text view with the given text, the screen laid out tall first so whole lists draw (ScreenText's helpers read the screen as it is). */
fun shown(activity: Activity, text: String): View? = shownIn(activity.window.decorView, text)

/** The same under any window's root (a dialog's). */
fun shownIn(root: View, text: String): View? {
    root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
    root.layout(0, 0, 1080, 20000)
    return root.allViews().firstOrNull { it is TextView && it.isShown && it.text.toString() == text }
}

/** Explore's public-learning tile and Home's content sources list the seeded items; a row opens one; a next page asked for offline leaves no loading row. */
class PublicLearningListTest : BackendTest() {

    @Test
    fun browsePublicLearningAndContentSources() {
        val main = signIn()
        // what Explore's "public_learning" tile hands the main screen
        main.onFragmentAttached(PublicLearningListFragment.newInstanceWithTitle("public_learning", 0, null, true))
        waitFor { shown(main, "Project management online") }
        waitFor { shown(main, "First aid at the city centre") }
        assertTrue(main.tapText("First aid at the city centre"))
        val next = nextScreen(main)
        assertEquals(PublicLearningActivity::class.java.name, next.component!!.className)
        assertEquals(1000001, next.getIntExtra("EXTRAS_PUBLIC_LEARNING_ID", 0))

        // Home's content sources: a source lists its items
        main.onFragmentAttached(ContentSourceFragment.newInstance("public_learning"))
        // the seeded source's card (after the count row and the base seed's source)
        val sources = waitFor { main.supportFragmentManager.fragments.lastOrNull { it is ContentSourceFragment }?.view }
            .findViewById<RecyclerView>(R.id.rvItem)
        waitFor { shown(main, "-"); sources.findViewHolderForAdapterPosition(2) }.itemView.performClick()
        // the source's own items: two of the three seeded
        waitFor { shown(main, "Total 2 public learnings") }
        // the content sources again: offline, a next page asked for leaves no loading row behind
        main.onFragmentAttached(ContentSourceFragment.newInstance("public_learning"))
        val list = waitFor { main.supportFragmentManager.fragments.lastOrNull { it is ContentSourceFragment && it.view != null } } as ContentSourceFragment
        val rows = list.requireView().findViewById<RecyclerView>(R.id.rvItem)
        val count = waitFor { rows.adapter?.itemCount?.takeIf { it > 1 } }
        shadowOf(main.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        list.loadNextPage(2)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(count, rows.adapter!!.itemCount)
    }
}
