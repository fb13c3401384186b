/*
 * Shows a cancelable alert with a title, a message and a close button; when finishOnClose is true,
 * pressing that button also finishes the activity.
 */
package app.dialog

import android.app.Activity
import android.app.AlertDialog
import con.conicle.aia.betogether.R

class ErrorDialog(private val activity: Activity) {

    fun showErrorDialog(title: String?, error: String, finishOnClose: Boolean) =
        AlertDialog.Builder(activity, R.style.CustomDialogFont)
            .setCancelable(true)
            .setTitle(title)
            .setMessage(error)
            .setPositiveButton(activity.getString(R.string.close)) { _, _ ->
                if (finishOnClose) {
                    // A back press or a tap outside only cancels the dialog and does not finish
                    // the activity.
                    activity.finish()
                }
            }
            .create()
            .show()
}
