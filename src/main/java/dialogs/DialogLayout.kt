package dialogs

import android.app.Dialog
import android.view.ViewGroup

/**
 * Sizes the dialog window to the screen width and its content's height.
 */
fun Dialog.adjustLayout() {
    // With a null window this does nothing.
    window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
}
