package com.talsazo.hrd.ui.main.content.main.onboard

import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ui.main.content.main.activity.shownTexts
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job 71: an onboarding program opened by its starter shows its sections and their contents. */
class OnboardFollowTest : BackendTest() {

    @Test
    fun onboardShowsSectionsAndContents() {
        val main = signIn()
        OnboardActivity.start(main, 800300)
        val screen = open(OnboardActivity::class.java, nextScreen(main))
        val shown = waitFor { shownTexts(screen).takeIf { it.contains("Day one: safety") } }
        assertTrue(shown.toString(), shown.containsAll(listOf("Store starter week", "Day two: the team")))
    }
}
