/*
 * Seek bar listener that treats each seek as a start, a first resume or an ordinary seek, and sets
 * the activity's timer state to match.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail

import logging.Logger
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.views.YouTubePlayerSeekBarListener

class PlaybackProgressListener(
    private val activity: LearningMaterialDetailActivity
) : YouTubePlayerSeekBarListener {
    override fun seekTo(second: Float) {
        if (activity.playbackPosition == 0) {
            Logger.log("YOUTUBE START")
            activity.timerState = 2
        } else if (activity.material?.transaction?.progress?.duration_resume != 0 && activity.isFirstPlayback) {
            activity.isFirstPlayback = false
            activity.timerState = 2
            Logger.log("YOUTUBE CONTINUE")
        } else {
            activity.timerState = 0
            // Only raises watchedSeconds: at 40 with a position of 10 it stays 40.
            if (activity.watchedSeconds < activity.playbackPosition) {
                activity.watchedSeconds = activity.playbackPosition
            }
            Logger.log("YOUTUBE SEEK")
        }
    }
}
