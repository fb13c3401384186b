package app.util

import android.app.Activity
import android.view.View
import callback.VoidCallback
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar

/**
 * Shows message in a snackbar over the activity's content, with an action button when actionText
 * is given.
 */
fun Activity.showSnackbar(message: String, duration: Int = BaseTransientBottomBar.LENGTH_LONG, actionText: String? = null, action: VoidCallback<Unit>? = null) {
    val view = findViewById<View>(android.R.id.content)

    Snackbar.make(view, message, duration).apply {
        actionText?.let {
            setAction(actionText) {
                action?.invoke()
            }
        }
        show()
    }
}
