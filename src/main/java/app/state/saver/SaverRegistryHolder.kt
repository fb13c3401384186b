/*
 * Provides a composition local for the current SaverRegistry, null when none is provided, and a
 * factory that returns a MapSaverRegistry.
 */
package app.state.saver

import androidx.compose.runtime.staticCompositionLocalOf

val LocalRegistry = staticCompositionLocalOf<SaverRegistry?> { null }

fun createSaverRegistry(map: Map<String, List<Any?>>?, canBeSaved: (Any) -> Boolean): SaverRegistry {
    return MapSaverRegistry(map, canBeSaved)
}
