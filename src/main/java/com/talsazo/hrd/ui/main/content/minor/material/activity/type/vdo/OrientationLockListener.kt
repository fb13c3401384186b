/*
 * Switches the activity to sensor landscape when the YouTube player enters full screen and back to
 * fixed portrait when it leaves.
 */
package com.talsazo.hrd.ui.main.content.minor.material.activity.type.vdo

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener

internal class OrientationLockListener(private val activity: MaterialVdoAudioActivity) : YouTubePlayerFullScreenListener {

    override fun onYouTubePlayerEnterFullScreen() {
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
    }

    /**
     * Suppresses the lint warning about forcing the activity into portrait.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    override fun onYouTubePlayerExitFullScreen() {
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
}
