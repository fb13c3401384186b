/*
 * Keeps saved values by string key and, in toMap(), merges them with the values that the saver
 * lambdas registered under each key produce. Any non-null value a saver produces must pass
 * canBeSaved, or check throws IllegalStateException.
 */
package app.state.saver

internal class MapSaverRegistry(
    savedValues: Map<String, List<Any?>>?,
    private val canBeSaved: (Any) -> Boolean
) : SaverRegistry {
    /**
     * The incoming map is copied into a new mutable map, and a null map starts empty.
     */
    private val values: MutableMap<String, List<Any?>> = savedValues?.toMutableMap() ?: mutableMapOf()
    private val valueSavers: MutableMap<String, MutableList<() -> Any?>> = mutableMapOf()

    fun canBeSaved(value: Any): Boolean {
        return canBeSaved.invoke(value)
    }

    override fun toMap(): Map<String, List<Any?>> {
        val copy = values.toMutableMap()
        valueSavers.forEach { savers ->
            val key = savers.key
            val valueSaver = savers.value
            val result = when (valueSaver.size) {
                1 -> {
                    val saveValue = valueSaver[0]()
                    if (saveValue != null) {
                        check(canBeSaved(saveValue))
                        listOf(saveValue)
                    } else {
                        // When the only saver returns null, nothing is written, so a value
                        // restored earlier under that key stays in the result.
                        null
                    }
                }
                else -> {
                    // Zero savers give an empty list here; two savers returning "a" and null give
                    // ["a", null], so nulls keep their positions.
                    valueSaver.indices.map { i ->
                        val save = valueSaver[i]()
                        if (save != null) {
                            check(canBeSaved(save))
                        }
                        save
                    }
                }
            }
            if (result != null) {
                copy[key] = result
            }
        }
        return copy
    }
}
