/*
 * Callable that asks the activity to send a playback update at once, with no delay.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail

class RefreshAction(private val activity: LearningMaterialDetailActivity) : () -> Unit {
    override fun invoke() = refresh()

    private fun refresh() = activity.sendPlaybackUpdate()

}
