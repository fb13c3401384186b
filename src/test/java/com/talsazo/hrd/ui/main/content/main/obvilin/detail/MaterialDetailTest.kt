package com.talsazo.hrd.ui.main.content.main.obvilin.detail

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ui.main.allViews
import com.talsazo.hrd.ui.main.row
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job 78: a video opens as ContentTypeHelper opens "video.video" and shows its detail and related materials. */
class MaterialDetailTest : BackendTest() {

    @Test
    fun videoShowsItsDetail() {
        val main = signIn()
        ObviLinDetailActivity.launcher.start(main, 900101, "video.video", 1)
        val detail = open(ObviLinDetailActivity::class.java, nextScreen(main))
        val rows = waitFor { detail.window.decorView.allViews().filterIsInstance<RecyclerView>().firstOrNull { it.adapter is ObviLinDetailNavigator && it.adapter!!.itemCount > 3 } }
        val texts = (0 until rows.adapter!!.itemCount).flatMap { rows.row(it).allViews().filterIsInstance<TextView>().map { t -> t.text.toString() } }
        assertTrue(texts.toString(), texts.containsAll(listOf("ID : VID-900101", "Three points of contact, every time.", "Hazards at a glance")))
    }
}
