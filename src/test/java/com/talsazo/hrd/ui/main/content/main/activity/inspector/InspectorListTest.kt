/*
 * Opens a checklist item straight from its start call with an Activity model built from JSON. It
 * then follows the inspector row to the inspector list and waits for an inspector's name.
 */
package com.talsazo.hrd.ui.main.content.main.activity.inspector

import com.google.gson.Gson
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.data.model.response.success.activity.Activity
import com.talsazo.hrd.ui.main.content.main.activity.checklist.CheckListDetailActivity
import com.talsazo.hrd.ui.main.content.main.activity.shownTexts
import org.junit.Assert.assertEquals
import org.junit.Test

/** A checklist item's inspectors, opened from the item. */
class InspectorListTest : BackendTest() {

    @Test
    fun checklistItemListsItsInspectors() {
        val main = signIn()
        // A transaction with status 0 marks the learner as enrolled, and the enroll condition is
        // clickable. Gson fills only the fields given.
        val activity = Gson().fromJson(
            """{"id": 800400, "name": "Store opening walk", "count_view": 0, "transaction": {"id": 800450, "status": 0},
                "enroll_condition": {"case": 1, "code": "enroll", "color": "#1565c0", "is_clickable": true}}""", Activity::class.java)
        // 800430 is the item and 800400 its activity, matching the JSON's id.
        CheckListDetailActivity.start(main, activity, 800430, 800400, 0, 0, 0, 0, 0, 0, 0, 0)
        val item = open(CheckListDetailActivity::class.java, nextScreen(main))
        waitFor { shownTexts(item).takeIf { it.contains("Note the fridge temperature") } }
        // The inspector row must start InspectorListActivity, which is checked before that screen
        // is opened.
        item.findViewById<android.view.View>(con.conicle.aia.betogether.R.id.layoutInspector).performClick()
        val next = nextScreen(item)
        assertEquals(InspectorListActivity::class.java.name, next.component!!.className)
        val screen = open(InspectorListActivity::class.java, next)
        waitFor { shownTexts(screen).takeIf { t -> t.any { it.contains("Ines") } } }
    }
}
