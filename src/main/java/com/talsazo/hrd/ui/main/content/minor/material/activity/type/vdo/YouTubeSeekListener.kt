/*
 * Handles seek-bar moves: keeps the furthest position, seeks, re-runs the identification
 * checkpoint, then resumes playback or stops the material.
 */
package com.talsazo.hrd.ui.main.content.minor.material.activity.type.vdo

import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.views.YouTubePlayerSeekBarListener

import logging.Logger

internal class YouTubeSeekListener(private val activity: MaterialVdoAudioActivity) : YouTubePlayerSeekBarListener {

    override fun seekTo(millis: Float) {
        Logger.debug("YOUTUBE SEEK")

        // resumePosition only moves forward: at 30 with currentPosition 45 it becomes 45, and a
        // later seek from 20 leaves it at 45.
        if (activity.resumePosition < activity.currentPosition) {
            activity.resumePosition = activity.currentPosition
        }

        activity.youtubePlayer?.seekTo(millis)

        activity.identificationHelper?.let {
            it.playerSet = true
            it.handelCheckpoint(NoOpAction)
        }
        if (activity.isMaterialActive) {

            // A null helper counts as no dialog showing, so playback resumes.
            if (activity.identificationHelper?.showingIdenDialog != true) {
                activity.youtubePlayer?.play()

                activity.progressState = 2
            }
        } else {
            chooseSpecializedMethod()
        }
    }

    private fun chooseSpecializedMethod() {
        Logger.info("----------------------------------------- stopMaterial() mYoutubePlayer?.setPlaybackEventListener")

        activity.stopMaterial()
        activity.isMaterialActive = true
    }
}
