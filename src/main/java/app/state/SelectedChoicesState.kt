/*
 * Exposes a static composition local holding an optional set of selected choices, which is null
 * when no provider supplies one.
 */
package app.state

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

object SelectedChoicesState {
    private val selectedChoices = staticCompositionLocalOf<Set<SelectedChoice>?> { null }

    @JvmStatic
    fun getSelectedChoices(): ProvidableCompositionLocal<Set<SelectedChoice>?> {
        return selectedChoices
    }
}
