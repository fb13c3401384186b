package com.talsazo.hrd.ui.main.content.main.live.detail

import classlist.rowOf
import classlist.tall
import classlist.texts
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ui.main.content.main.live.list.LiveListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job 58: Explore's live tile lists the lives; a live opens its detail. */
class LiveJobTest : BackendTest() {

    @Test
    fun liveListOpensLiveDetail() {
        val main = signIn()
        main.onFragmentAttached(LiveListFragment.newInstanceWithFilter("live"))
        val list = waitFor { main.tall().texts().takeIf { it.contains("Leading remote teams (live)") } }
        assertTrue(list.contains("Ask a safety officer"))
        main.tall().rowOf("Leading remote teams (live)").performClick()
        val next = nextScreen(main)
        assertEquals(LiveDetailActivity::class.java.name, next.component!!.className)
        val detail = open(LiveDetailActivity::class.java, next)
        waitFor { detail.tall().texts().takeIf { it.contains("Leading remote teams (live)") } }
    }
}
