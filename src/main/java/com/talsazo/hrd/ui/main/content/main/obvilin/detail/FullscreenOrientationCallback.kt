package com.talsazo.hrd.ui.main.content.main.obvilin.detail

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import ij.c_2

/**
 * Switches the screen orientation between portrait and landscape.
 */
class FullscreenOrientationCallback(val activity: ObviLinDetailActivity) : c_2 {
    /**
     * Suppresses the lint warning about locking an activity to portrait.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    override fun a() {
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun b() {
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
    }
}
