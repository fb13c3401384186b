/*
 * Writable ExtrasMap that starts with the entries of another map; get returns null for a key that
 * was never set.
 */
package app.viewmodel2

import app.viewmodel2.ExtrasMap.ExtrasKey

class MutableExtras(initialExtras: ExtrasMap = ExtrasMap.Empty) : ExtrasMap() {
    init {
        // The entries are copied, so later changes to initialExtras do not show up here.
        this.values.putAll(initialExtras.values)
    }
    @Suppress("UNCHECKED_CAST")
    override operator fun <T> get(key: ExtrasKey<T>): T? = values[key] as? T
    operator fun <T> set(key: ExtrasKey<T>, value: T) {
        values[key] = value
    }
}
