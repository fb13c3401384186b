package com.talsazo.hrd.data.remote

import android.app.Activity
import android.app.AlertDialog
import com.talsazo.hrd.BaseApplication
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.ui.login.LoginActivity
import com.talsazo.hrd.ui.login.NewLoginActivity
import logging.Logger
import java.io.IOException

/**
 * HTTP status ranges the presenters sort responses by, and the app-wide handling of a failed
 * call: an error code shows an alert (401/403 end the session and open the login screen), a
 * thrown network error shows the network alert.
 */
object ServiceResult {

    val success = 200..299

    val error = 400..599

    fun onAlertError(activity: Activity, code: Int, dataManager: DataManager) {
        if (activity.isFinishing) return
        if (code == 401 || code == 403) {
            dataManager.saveAccessLogin(false)
            (activity.application as? BaseApplication)?.applicationComponent = null
            if (dataManager.getConfigLoginLayout() == "1") {
                NewLoginActivity.launchWithDeepLink(activity)
            } else {
                LoginActivity.startWithDeepLink(activity)
            }
            activity.finish()
            return
        }
        // The dictionary holds titles and descriptions for these codes; other client errors use
        // the 400 texts and other server errors the 500 texts.
        val key = when (code) {
            400, 404, 500, 504 -> code
            in 400..499 -> 400
            else -> 500
        }
        showAlert(
            activity,
            dataManager.getDict("error_${key}_title"),
            dataManager.getDict("error_${key}_desc"),
            dataManager.getDict("ok")
        )
    }

    fun onThrowableException(activity: Activity, throwable: Throwable) {
        Logger.logThrowable(throwable)
        if (activity.isFinishing || throwable !is IOException) return
        val dataManager = (activity.application as? BaseApplication)?.applicationComponent?.getDataManager()
        showAlert(
            activity,
            dataManager?.getDict("error_network_title"),
            dataManager?.getDict("error_network_desc") ?: throwable.message,
            dataManager?.getDict("ok")
        )
    }

    private fun showAlert(activity: Activity, title: String?, message: String?, button: String?) {
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(if (button.isNullOrEmpty()) activity.getString(android.R.string.ok) else button, null)
            .show()
    }
}
