package com.talsazo.hrd.data.remote

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import com.talsazo.hrd.data.DataManager
import logging.Logger
import java.io.IOException

/**
 * HTTP status ranges the presenters sort responses by, and the app-wide handling of a failed
 * call: an error code shows an alert, 401/403 end the session and restart the app at its launcher
 * (which opens the login screen), a thrown network error shows its message.
 */
object ServiceResult {

    /**
     * 1xx and 3xx codes fall in neither range, so a caller that tests only these two ranges leaves
     * them unhandled.
     */
    val success = 200..299

    val error = 400..599

    fun onAlertError(activity: Activity, code: Int, dataManager: DataManager) {
        // A finishing activity can no longer show a dialog or start the relaunch.
        if (activity.isFinishing) return
        if (code == 401 || code == 403) {
            dataManager.saveAccessLogin(false)
            activity.packageManager.getLaunchIntentForPackage(activity.packageName)?.let {
                // CLEAR_TASK drops the old back stack. Without it, Back would return to the
                // screens of the ended session.
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                activity.startActivity(it)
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
        // Every throwable is logged, but only I/O failures reach the user. Parse or other errors
        // stay silent.
        if (activity.isFinishing || throwable !is IOException) return
        showAlert(activity, null, throwable.message, null)
    }

    private fun showAlert(activity: Activity, title: String?, message: String?, button: String?) {
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(if (button.isNullOrEmpty()) activity.getString(android.R.string.ok) else button, null)
            .show()
    }
}
