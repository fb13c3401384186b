package app.viewmodel

import kotlin.reflect.KClass
import android.os.Bundle
import androidx.lifecycle.ViewModelStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import androidx.savedstate.SavedStateRegistryOwner

/**
 * Parameters of a ViewModel.
 *
 * @property clazz - class of the instance
 * @property bundleProvider - provider of a Bundle
 * @property parametersProvider - provider of the parameters
 * @property viewModelStore - ViewModelStore
 */
class ViewModelParameters<T : Any>(
    val clazz: KClass<T>,
    val qualifier: Qualifier?,
    val bundleProvider: (() -> Bundle?)?,
    val parametersProvider: (() -> ParametersHolder)?,
    val viewModelStore: ViewModelStore,
    val scope: SavedStateRegistryOwner?
)
