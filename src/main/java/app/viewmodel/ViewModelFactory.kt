/*
 * Wraps the ViewModelStore taken from a ViewModelStoreOwner together with an optional
 * SavedStateRegistryOwner, so both travel as one value.
 */
package app.viewmodel

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner

internal class ViewModelFactory(val store: ViewModelStore, val extras: SavedStateRegistryOwner?) {
    companion object {
        fun create(storeOwner: ViewModelStoreOwner, extras: SavedStateRegistryOwner?): ViewModelFactory {
            return ViewModelFactory(storeOwner.viewModelStore, extras)
        }
    }
}
