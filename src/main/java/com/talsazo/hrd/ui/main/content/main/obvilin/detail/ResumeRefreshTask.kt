package com.talsazo.hrd.ui.main.content.main.obvilin.detail

import java.util.TimerTask

/**
 * Timer task that sends a playback update after resuming.
 */
class ResumeRefreshTask(private val activity: ObviLinDetailActivity) : TimerTask() {
    override fun run() {
        activity.sendPlaybackUpdate()
    }
}
