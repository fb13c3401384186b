package com.talsazo.hrd.ui.main.content.main.obvilin.detail

import logging.Logger
import pj.b_2

class PlaybackProgressListener(
    private val activity: ObviLinDetailActivity
) : b_2 {
    /**
     * A zero playback position marks a fresh start; otherwise the first call after a saved resume
     * point counts as continuing.
     */
    override fun a(second: Float) {
        if (activity.playbackPosition == 0) {
            Logger.instance.log("YOUTUBE START")
            activity.timerState = 2
        } else if (activity.material?.transaction?.progress?.duration_resume != 0 && activity.isFirstPlayback) {
            activity.isFirstPlayback = false
            activity.timerState = 2
            Logger.instance.log("YOUTUBE CONTINUE")
        } else {
            activity.timerState = 0
            // watchedSeconds only grows, keeping the furthest position reached.
            if (activity.watchedSeconds < activity.playbackPosition) {
                activity.watchedSeconds = activity.playbackPosition
            }
            Logger.instance.log("YOUTUBE SEEK")
        }
    }
}
