/*
 * Runs a Callable from a coroutine, either directly or on a dispatcher chosen from the caller's
 * TransactionElement or, failing that, from o_2 according to the inTransaction flag. Both execute
 * overloads share this choice. The overload that takes a CancellationSignal runs the callable in a
 * separate GlobalScope job and links cancellation of the waiting coroutine to both the signal and
 * that job. The other overload simply switches context with withContext.
 */
package androidx.room

import android.os.Build
import android.os.CancellationSignal
import java.util.concurrent.Callable
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class CoroutinesRoom {
    companion object {
        private const val ES_VERSION = 16

        @JvmStatic
        suspend fun <R> execute(db: s0_2,
                                inTransaction: Boolean,
                                cancellationSignal: CancellationSignal,
                                callable: Callable<R>): R =
                if (db.w() && db.q()) {
                    // When db.w() and db.q() both return true, the callable runs on the caller's
                    // current dispatcher with no switch.
                    callable.call()
                } else {
                    // Use the transaction dispatcher if we are on a transaction coroutine, otherwise
                    // use the database dispatchers.
                    val context = coroutineContext[TransactionElement]?.transactionDispatcher ?:
                    if (inTransaction) {
                        o_2.b(db)
                    } else {
                        o_2.a(db)
                    }
                    // The launched job is not a child of the caller, so its result or exception
                    // has to be handed back through the continuation by hand.
                    suspendCancellableCoroutine<R> { continuation ->
                        val job = GlobalScope.launch(context) {
                            try {
                                continuation.resume(callable.call())
                            } catch (exception: Throwable) {
                                continuation.resumeWithException(exception)
                            }
                        }
                        // Cancelling the waiting coroutine cancels the signal, but only on API
                        // level ES_VERSION or above, and then cancels the launched job.
                        continuation.invokeOnCancellation {
                            if (Build.VERSION.SDK_INT >= ES_VERSION) {
                                cancellationSignal.cancel()
                            }
                            job.cancel()
                        }
                    }
                }

        @JvmStatic
        suspend fun <R> execute(db: s0_2,
                                inTransaction: Boolean,
                                callable: Callable<R>): R =
                if (db.w() && db.q()) {
                    callable.call()
                } else {
                    val context = coroutineContext[TransactionElement]?.transactionDispatcher ?:
                            if (inTransaction) o_2.b(db) else o_2.a(db)
                    // No extra job is made here, and a callable that is already running is not
                    // interrupted by cancellation.
                    withContext(context) {
                        callable.call()
                    }
                }
    }
}
