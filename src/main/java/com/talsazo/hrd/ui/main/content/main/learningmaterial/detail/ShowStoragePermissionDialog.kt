/*
 * Callable that shows a snackbar with the localized storage-permission-denied message and a
 * localized action that opens the app settings.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail

import app.util.showSnackbar

class ShowStoragePermissionDialog(val activity: LearningMaterialDetailActivity) : () -> Unit {
    override fun invoke() = showPermissionDeniedDialog()

    private fun showPermissionDeniedDialog() {
        // Both texts are looked up by key in the data manager's dictionary.
        val actionMessage = activity.mDataManager.getDict("android_setting_msg")
        val message = activity.mDataManager.getDict("android_deny_permission_storage_msg")
        activity.showSnackbar(
            message,
            actionMessage = actionMessage,
            action = OpenAppSettingsAction(activity)
        )
    }
}
