/*
 * Typed key-value holder for creation extras keyed by ExtrasKey; Empty returns null for every key.
 */
package app.viewmodel2

abstract class ExtrasMap {
    val values: MutableMap<ExtrasKey<*>, Any?> = mutableMapOf()
    abstract operator fun <T> get(key: ExtrasKey<T>): T?
    object Empty : ExtrasMap() {
        override fun <T> get(key: ExtrasKey<T>): T? = null
    }
    interface ExtrasKey<T>
}
