package com.talsazo.hrd.ui.main.content.main.obvilin.detail

import app.util.openAppSettings

/**
 * Callback that sends the user to this app's system settings page.
 */
class OpenAppSettingsAction(val activity: ObviLinDetailActivity) : () -> Unit {
    override fun invoke() = openAppSettings()

    private fun openAppSettings() {
        activity.openAppSettings()
    }
}
