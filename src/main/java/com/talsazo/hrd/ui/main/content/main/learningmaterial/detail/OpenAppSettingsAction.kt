/*
 * Callable wrapping the activity's openAppSettings extension so it can be passed as a snackbar
 * action.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail

import app.util.openAppSettings

class OpenAppSettingsAction(val activity: LearningMaterialDetailActivity) : () -> Unit {
    override fun invoke() = openAppSettings()

    private fun openAppSettings() {
        activity.openAppSettings()
    }
}
