/*
 * Builds a Saver from two lambdas: save runs with the SaverScope as its receiver, and restore gets
 * the stored value. AnySaver passes values through unchanged both ways.
 */
package app.state.saver

/**
 * Creates a simple [Saver] by providing a pair of lambdas.
 */
fun <Original, Saveable : Any> createSaver(
    save: SaverScope.(value: Original) -> Saveable?,
    restore: (value: Saveable) -> Original?
) = object : Saver<Original, Saveable> {
    override fun SaverScope.save(value: Original): Saveable? {
        return save.invoke(this, value)
    }

    override fun restore(value: Saveable): Original? {
        return restore.invoke(value)
    }
}

private val AnySaver = createSaver<Any?, Any>(
    save = { value -> value },
    restore = { it }
)
