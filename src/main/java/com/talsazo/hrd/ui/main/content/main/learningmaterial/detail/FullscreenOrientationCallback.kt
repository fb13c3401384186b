/*
 * YouTube player full-screen listener that sets the activity's requested orientation: entering
 * full screen allows either landscape direction by sensor, and leaving it locks portrait.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener

/**
 * Switches the screen orientation between portrait and landscape.
 */
class FullscreenOrientationCallback(val activity: LearningMaterialDetailActivity) : YouTubePlayerFullScreenListener {
    override fun onYouTubePlayerEnterFullScreen() {
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
    }

    /**
     * Suppresses the lint check that flags a fixed portrait orientation set from code.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    override fun onYouTubePlayerExitFullScreen() {
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
}
