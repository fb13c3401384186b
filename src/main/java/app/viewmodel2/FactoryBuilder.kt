/*
 * Collects ViewModel initializers by class and builds an InitializerFactory from them. build
 * copies the list into an array, so initializers added afterwards do not reach an already built
 * factory. A class registered twice keeps both entries, and the factory uses the later one.
 */
package app.viewmodel2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kotlin.reflect.KClass

class FactoryBuilder {
    private val initializers: MutableList<Initializer<*>> = mutableListOf()
    fun <T : ViewModel> addInitializer(clazz: KClass<T>, initializer: (extras: ExtrasMap) -> T) {
        initializers.add(Initializer(clazz.java, initializer))
    }
    fun build(): ViewModelProvider.Factory = InitializerFactory(*initializers.toTypedArray())
}
