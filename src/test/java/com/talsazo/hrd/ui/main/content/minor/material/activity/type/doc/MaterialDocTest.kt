/*
 * Opens a PDF slot's document player from the intent the sections list builds, then waits for the
 * download label and for the slot's stored progress.
 */
package com.talsazo.hrd.ui.main.content.minor.material.activity.type.doc

import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.own
import com.talsazo.hrd.slotIntent
import org.junit.Assert.assertEquals
import org.junit.Test

/** A course's PDF material, from the sections list. */
class MaterialDocTest : BackendTest() {

    @Test
    fun opensFromTheSectionsList() {
        val intent = slotIntent("Privacy rules")
        assertEquals(NewMaterialDocActivity::class.java.name, intent.component!!.className)
        val player = open(NewMaterialDocActivity::class.java, intent)
        // the PDF the stand-in serves is shown, and reading it stamps the learner's progress on the slot
        waitFor { player.findViewById<android.widget.TextView>(con.conicle.aia.betogether.R.id.tvDownloadName).takeIf { it.text == "Download" } }
        // The wait ends as soon as the backend's slot record has any progress value; the value
        // itself is not checked.
        waitFor { own("slot/400211")?.get("progress") }
    }
}
