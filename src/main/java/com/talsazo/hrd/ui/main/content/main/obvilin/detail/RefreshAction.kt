package com.talsazo.hrd.ui.main.content.main.obvilin.detail

/**
 * Sends a playback update at once, with no delay or timer.
 */
class RefreshAction(private val activity: ObviLinDetailActivity) : () -> Unit {
    override fun invoke() = refresh()

    private fun refresh() = activity.sendPlaybackUpdate()

}
