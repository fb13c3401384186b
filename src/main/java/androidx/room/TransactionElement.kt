package androidx.room

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

/**
 * Keyed by its companion object, so coroutineContext[TransactionElement] finds this element or
 * returns null.
 */
internal class TransactionElement : CoroutineContext.Element {
    internal var transactionDispatcher: ContinuationInterceptor? = null
        private set

    companion object Key : CoroutineContext.Key<TransactionElement>

    override val key: CoroutineContext.Key<TransactionElement>
        get() = Key
}
