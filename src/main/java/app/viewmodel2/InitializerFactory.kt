/*
 * Creates a ViewModel by folding over all registered initializers, so the last one whose class
 * matches wins. If none matches, it throws IllegalArgumentException with the class name.
 */
package app.viewmodel2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class InitializerFactory(private vararg val initializers: Initializer<*>) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: ExtrasMap): T {
        val viewModel = initializers
            .fold<Initializer<*>, ViewModel?>(null) { current, initializer ->
                if (initializer.clazz == modelClass) {
                    initializer.initializer(extras) as? ViewModel
                } else current
            } ?: throw IllegalArgumentException("No initializer set for given class ${modelClass.name}")
        return viewModel as T
    }
}
