/*
 * Works from Home. It opens a programme card's detail, then goes back to the main screen's views
 * to press the section's see-more and open a programme from the list. Texts are read through
 * tall(), and rows are found with rowOf before being clicked.
 */
package com.talsazo.hrd.ui.main.content.main.classprogram.detail

import classlist.texts
import classlist.rowOf
import classlist.tall
import classlist.within
import com.talsazo.hrd.BackendTest
import con.conicle.aia.betogether.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * Home's class programmes: a programme card opens its detail, with its upcoming
 * classes; the section's see-more opens the programme list (tabs: programmes, classes), where a
 * programme opens its detail too.
 */
class ClassProgramJobTest : BackendTest() {

    @Test
    fun homeProgramsOpenAProgramAndTheProgramList() {
        val main = signIn()
        // Waits for the section title and one programme, which means Home has loaded the section.
        waitFor { main.tall().texts().takeIf { it.contains("CLASS PROGRAM") && it.contains("Safety week") } }
        main.tall().rowOf("New team leader programme").performClick()
        val next = nextScreen(main)
        assertEquals(ClassesProgramDetailActivity::class.java.name, next.component!!.className)
        val detail = open(ClassesProgramDetailActivity::class.java, next)
        val shown = waitFor { detail.tall().texts().takeIf { it.contains("Leadership bootcamp") } }
        assertTrue(shown.contains("New team leader programme"))

        // within looks for the see-more inside the CLASS PROGRAM section, so the section is named
        // along with the id.
        main.tall().within("CLASS PROGRAM", R.id.layout_see_more).performClick()
        waitFor { main.tall().texts().takeIf { it.contains("Total 2 class programs") } }
        main.tall().rowOf("Safety week").performClick()
        val program = nextScreen(main)
        assertEquals(ClassesProgramDetailActivity::class.java.name, program.component!!.className)
        // Safety week is programme 500102.
        assertEquals(500102, program.getIntExtra("EXTRAS_CLASSES_PROGRAM_ID", 0))
    }
}
