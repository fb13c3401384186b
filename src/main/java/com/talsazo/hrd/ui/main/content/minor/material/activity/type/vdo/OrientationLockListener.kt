package com.talsazo.hrd.ui.main.content.minor.material.activity.type.vdo

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo

import ij.c_2

internal class OrientationLockListener(private val activity: MaterialVdoAudioActivity) : c_2 {

    /**
     * Portrait is requested from code, so the lint warning about source-locked orientation is
     * suppressed here.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    override fun a() {
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun b() {
        // Sensor landscape allows either landscape side.
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
    }
}
