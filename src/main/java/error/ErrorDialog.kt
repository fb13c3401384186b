/*
 * Shows one reusable, full-screen, non-cancelable error dialog whose image, texts and click action
 * depend on an integer error code. The constructor creates the Dialog and inflates the binding
 * once, and init configures the window and installs the binding as its content. Each showError
 * call then fills the views for the code, replaces the click action, hands the dialog to
 * DialogHelper and shows it, so one instance can serve several errors in turn.
 */
package error

import android.app.Activity
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import app.ui.anim.DialogHelper
import localization.LocalizedStrings
import facade.ApiFacade
import app.res.values.DimenIds
import resources.ErrorImages
import databinding.DialogErrorBinding

class ErrorDialog(
    private val activity: Activity,
    private val dictionary: LocalizedStrings,
    private val facade: ApiFacade
) {
    /**
     * Created with the activity and a theme id from DimenIds; every showError call on this
     * instance reuses this dialog.
     */
    private val dialog = Dialog(
        activity,
        DimenIds.dimenId
    )
    /**
     * Inflated with no parent and not attached, because setupDialogWindow makes its root the
     * dialog's content view.
     */
    private val binding = DialogErrorBinding
        .inflate(LayoutInflater.from(activity), null, false)

    /**
     * Runs after the property initializers above, so dialog and binding already exist here.
     */
    init {
        setupDialogWindow()
    }

    fun setupDialogWindow() {
        // Window features must be requested before setContentView on the last line of this method,
        // or Android throws at runtime.
        dialog.window!!.requestFeature(1)
        dialog.window!!.setFlags(1024, 256)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(0))
        dialog.window!!.setLayout(-1, -1)
        dialog.setContentView(binding.root)
        // Back presses and outside touches do not close the dialog, so the click handler is the
        // only exit.
        dialog.setCancelable(false)
    }

    fun setOnButtonClick(
        errorType: Int,
        isFromBackendFullScreen: Boolean
    ) {
        // The listener is on the whole container rather than the button, and each showError
        // replaces it, so only the latest code's action applies.
        binding.container.setOnClickListener { view ->
            when (errorType) {

                // Restarts the activity with its own intent and no transition animation; the
                // dialog is not dismissed here first.
                999 -> {
                    activity.finish()
                    activity.startActivity(activity.intent)
                    activity.overridePendingTransition(0, 0)
                }

                // Dismisses, resets the session through the facade, then suppresses the transition
                // animation.
                404 -> {
                    dialog.dismiss()
                    facade.resetSession(activity)
                    activity.overridePendingTransition(0, 0)
                }

                else -> {
                    dialog.dismiss()
                    // Every other code, including 998, lands here; for example 500 with the flag
                    // false on a non-root activity finishes it, while a task-root activity gets
                    // onBackPressed, and a true flag only dismisses.
                    if (!isFromBackendFullScreen) {
                        if (activity.isTaskRoot) {
                            activity.onBackPressed()
                        } else {
                            activity.finish()
                        }
                    }
                }

            }
        }
    }

    /**
     * Each listed code sets all four views through dictionary lookups; a code outside these seven
     * leaves the views as they were last set.
     */
    fun bindErrorContent(errorType: Int) {
        with(binding) {
            when (errorType) {

                400 -> {
                    image.setImageResource(ErrorImages.ERROR_400)
                    title.text = dictionary["error_400_title"]
                    description.text = dictionary["error_400_desc"]
                    button.text = dictionary["ok"]

                }

                500 -> {
                    image.setImageResource(ErrorImages.ERROR_500)
                    title.text = dictionary["error_500_title"]
                    description.text = dictionary["error_500_desc"]
                    button.text = dictionary["ok"]

                }

                504 -> {
                    image.setImageResource(ErrorImages.ERROR_504)
                    title.text = dictionary["error_504_title"]
                    description.text = dictionary["error_504_desc"]
                    button.text = dictionary["ok"]

                }

                // Uses its own image and title, but reuses the 400 description key.
                403 -> {
                    image.setImageResource(ErrorImages.ERROR_NO_PERMISSION)
                    title.text = dictionary["error_no_permission"]
                    description.text = dictionary["error_400_desc"]
                    button.text = dictionary["ok"]

                }

                404 -> {
                    image.setImageResource(ErrorImages.ERROR_404)
                    title.text = dictionary["error_404_title"]
                    description.text = dictionary["error_404_desc"]
                    button.text = dictionary["go_to_homepage"]

                }

                998 -> {
                    image.setImageResource(ErrorImages.ERROR_MAINTENANCE)
                    title.text = dictionary["error_server_maintenance_title"]
                    description.text = dictionary["error_server_maintenance_desc"]
                    button.text = dictionary["close_application"]

                }

                999 -> {
                    image.setImageResource(ErrorImages.ERROR_NETWORK)
                    title.text = dictionary["error_network_title"]
                    description.text = dictionary["error_network_desc"]
                    button.text = dictionary["try_again"]

                }

            }
        }
    }

    /**
     * Content and listener are set before the dialog is shown; the flag defaults to false, so
     * callers get the finish-or-back behaviour unless they opt out.
     */
    fun showError(
        errorType: Int,
        isFromBackendFullScreen: Boolean = false
    ) {
        bindErrorContent(errorType)
        setOnButtonClick(errorType, isFromBackendFullScreen)
        DialogHelper.attachToDialog(dialog)
        dialog.show()
    }
}
