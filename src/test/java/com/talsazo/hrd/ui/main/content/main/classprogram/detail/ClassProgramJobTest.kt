package com.talsazo.hrd.ui.main.content.main.classprogram.detail

import classlist.ClassListFragment
import classlist.texts
import classlist.rowOf
import classlist.tall
import com.talsazo.hrd.BackendTest
import con.conicle.aia.betogether.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * Jobs 49 and 51: Home's class programmes open the programme list (tabs: programmes, classes); a
 * programme opens its detail, with its upcoming classes.
 */
class ClassProgramJobTest : BackendTest() {

    @Test
    fun programListOpensProgramWithItsClasses() {
        val main = signIn()
        main.onFragmentAttached(ClassListFragment.newInstance("event", isFromClassProgram = true))
        waitFor { main.tall().texts().takeIf { it.contains("New team leader programme") } }
        main.window.decorView.rowOf("New team leader programme").performClick()
        val next = nextScreen(main)
        assertEquals(ClassesProgramDetailActivity::class.java.name, next.component!!.className)
        val detail = open(ClassesProgramDetailActivity::class.java, next)
        val shown = waitFor { detail.tall().texts().takeIf { it.contains("Leadership bootcamp") } }
        assertTrue(shown.contains("New team leader programme"))
    }
}
