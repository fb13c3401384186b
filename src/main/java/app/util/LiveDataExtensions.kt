/*
 * Lets a lifecycle owner observe LiveData through a ValueCallback, tied to the owner's own
 * lifecycle.
 */
package app.util

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import callback.ValueCallback

fun <T, L : LiveData<T>> LifecycleOwner.observeLiveData(liveData: L, body: ValueCallback<in T, Unit>) {
    liveData.observe(this, body::invoke)
}
