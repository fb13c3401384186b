/*
 * keyOf and keyFor behave the same: each wraps the name in a new KeyHolder.
 */
package app.keys

fun keyOf(name: String): KeyHolder {
    return KeyHolder(name)
}

fun keyFor(name: String): KeyHolder {
    return KeyHolder(name)
}
