/*
 * Pairs a resumption result with the callback to run if it is cancelled.
 */
package kotlinx.coroutines

@PublishedApi
internal data class CompletedWithCancellation(
    @JvmField
    val result: Any?,
    @JvmField
    val onCancellation: (cause: Throwable) -> Unit
)
