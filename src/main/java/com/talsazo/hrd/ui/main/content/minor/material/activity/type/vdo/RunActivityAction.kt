/*
 * Adapts activity.runActivity() into a no-argument function that can be passed as a callback.
 */
package com.talsazo.hrd.ui.main.content.minor.material.activity.type.vdo

internal class RunActivityAction(private val activity: MaterialVdoAudioActivity) : () -> Unit {
    override fun invoke() {
        runActivityMethod()
    }

    private fun runActivityMethod() {
        activity.runActivity()
    }
}
