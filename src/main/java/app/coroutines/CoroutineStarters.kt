package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.recoverStackTrace
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.RECOVER_STACK_TRACES
import kotlinx.coroutines.unboxState

/**
 * Starts the block directly in the current thread, within the thread context of [completion],
 * and resumes [completion] with its result unless the block suspends.
 */
internal fun <R, T> (suspend R.() -> T).startCoroutineCancellable(
    receiver: R,
    completion: Continuation<T>
) {
    // Every result below goes to the continuation returned here, never to completion directly.
    val actualCompletion = probeCoroutineCreated(completion)
    val value = try {
        val context = completion.context
        // The block's first segment runs inside completion's thread context; finally restores the
        // previous one even if the block throws.
        val oldValue = updateThreadContext(context, null)
        try {
            startCoroutineUninterceptedOrReturn(receiver, actualCompletion)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        // A throw before the first suspension becomes a failure of the completion instead of
        // reaching the caller.
        actualCompletion.resumeWith(Result.failure(e))
        return
    }
    // On suspension the coroutine resumes its completion itself later.
    if (value !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        actualCompletion.resumeWith(Result.success(value as T))
    }
}

/**
 * Runs the block in the current thread and returns its result, or [COROUTINE_SUSPENDED].
 */
fun <T, R> runInProducer(
    producer: ScopeCoroutine<in T>,  // the scope to run the block in
    receiver: R,
    block: suspend R.() -> T
): Any? {
    val result = try {
        // A throw before the first suspension is wrapped so it takes the same path as a normal
        // result.
        block.startCoroutineUninterceptedOrReturn(receiver, producer)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }

    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED // block suspended, all done here
    val state = producer.makeCompletingOnce(result) // block completed, deliver result
    if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED // suspended, all done here

    // A failed state is thrown to the caller rather than returned as a value.
    if (state is CompletedExceptionally) {
        val continuation = producer.uCont
        throw if (RECOVER_STACK_TRACES && continuation is CoroutineStackFrame)
            recoverStackTrace(state.cause, continuation)
        else state.cause
    }

    return state.unboxState()
}
