package app.viewmodel

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import s2.e_2

internal class ViewModelFactory(val store: ViewModelStore, val extras: e_2?) {
    companion object {
        /**
         * Takes the owner's current viewModelStore; extras may be null and are kept as given.
         */
        fun create(storeOwner: ViewModelStoreOwner, extras: e_2?): ViewModelFactory {
            return ViewModelFactory(storeOwner.viewModelStore, extras)
        }
    }
}
