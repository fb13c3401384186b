package com.talsazo.hrd.util

import android.view.Window
import android.view.WindowManager
import app.ui.SessionUtils
import com.talsazo.hrd.data.DataManager

/**
 * Blocks screen capture on a window when the data manager does not allow it.
 */
class ScreenCaptureGuard(
    private val dataManager: DataManager
) {

    fun applyScreenCaptureFlag(window: Window) {
        // FLAG_SECURE blocks screenshots and recording and hides content in recent apps; the fade
        // transition is set only on this path.
        if (!dataManager.enableScreenCapture) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
            window.enterTransition = SessionUtils.createFadeTransition()
        }
    }
}
