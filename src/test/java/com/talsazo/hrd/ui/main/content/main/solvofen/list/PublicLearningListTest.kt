package com.talsazo.hrd.ui.main.content.main.solvofen.list

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.BackendTest
import con.conicle.aia.betogether.R
import com.talsazo.hrd.ui.main.content.main.solvofen.detail.SolvoFenActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import com.talsazo.hrd.ui.main.content.main.solvofen.list.contentsource.SolvoFenListFragment as ContentSourceFragment

/** The shown view under the screen whose own text is the given one (laid out tall, so whole lists draw). */
fun shown(activity: Activity, text: String): View? = shownIn(activity.window.decorView, text)

/** The same under any window's root (a dialog's). */
fun shownIn(root: View, text: String): View? {
    root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
    root.layout(0, 0, 1080, 20000)
    return find(root, text)
}

/** The shown view under v whose own text is the given one. */
fun find(v: View, text: String): View? = when {
    v is TextView && v.isShown && v.text.toString() == text -> v
    v is ViewGroup && v.isShown -> (0 until v.childCount).asSequence().mapNotNull { find(v.getChildAt(it), text) }.firstOrNull()
    else -> null
}

/** The shown views under v with the given id. */
fun shownWithId(v: View, id: Int): List<View> = when {
    !v.isShown -> emptyList()
    v is ViewGroup -> (if (v.id == id) listOf(v) else emptyList<View>()) + (0 until v.childCount).flatMap { shownWithId(v.getChildAt(it), id) }
    else -> if (v.id == id) listOf(v) else emptyList()
}

/** The clickable view holding v. */
fun clickable(v: View): View {
    var c = v
    while (!c.isClickable && c.parent is View) c = c.parent as View
    return c
}

/** Job 84: Explore's public-learning tile and Home's content sources list the seeded items; a row opens one. */
class PublicLearningListTest : BackendTest() {

    @Test
    fun browsePublicLearningAndContentSources() {
        val main = signIn()
        // what Explore's "public_learning" tile hands the main screen
        main.onFragmentAttached(SolvoFenListFragment.newInstanceWithTitle("public_learning", 0, null, true))
        waitFor { shown(main, "Project management online") }
        clickable(waitFor { shown(main, "First aid at the city centre") }).performClick()
        val next = nextScreen(main)
        assertEquals(SolvoFenActivity::class.java.name, next.component!!.className)
        assertEquals(1000001, next.getIntExtra("EXTRAS_PUBLIC_LEARNING_ID", 0))

        // Home's content sources: a source lists its items
        main.onFragmentAttached(ContentSourceFragment.newInstance("public_learning"))
        // the seeded source's card (after the count row and the base seed's source)
        val sources = waitFor { main.supportFragmentManager.fragments.lastOrNull { it is ContentSourceFragment }?.view }
            .findViewById<RecyclerView>(R.id.rvItem)
        waitFor { shown(main, "-"); sources.findViewHolderForAdapterPosition(2) }.itemView.performClick()
        // the source's own items: two of the three seeded
        waitFor { shown(main, "Total 2 public learnings") }
    }
}
