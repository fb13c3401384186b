/*
 * Timer task that sends a playback update on the timer's own thread when it fires.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail

import java.util.TimerTask

class RefreshTask(private val activity: LearningMaterialDetailActivity) : TimerTask() {
    override fun run() {
        activity.sendPlaybackUpdate()
    }
}
