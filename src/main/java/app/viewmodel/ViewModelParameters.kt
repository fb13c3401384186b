package app.viewmodel

import al.b_2
import android.os.Bundle
import androidx.lifecycle.ViewModelStore
import lm.a_2
import s2.e_2

/**
 * Parameters of a ViewModel.
 *
 * @property clazz - class of the instance
 * @property bundleProvider - provider of a Bundle
 * @property parametersProvider - provider of the parameters
 * @property viewModelStore - ViewModelStore
 */
class ViewModelParameters<T>(
    val clazz: b_2<T>,
    val qualifier: mm.a_2?,
    val bundleProvider: (() -> Bundle?)?,
    val parametersProvider: (() -> a_2)?,
    val viewModelStore: ViewModelStore,
    val scope: e_2?
)
