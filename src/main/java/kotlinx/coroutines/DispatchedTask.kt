/*
 * Resumes a dispatched continuation when the scheduler runs this task. run takes the stored state
 * once and splits it into an exception or a success value through overridable hooks. It then
 * resumes the wrapped continuation inside its context, except in cancellable modes, where an
 * inactive job turns the resumption into a failure with the job's cancellation exception. Errors
 * from that path or from taskContext.afterTask are gathered into handleFatalException and reported
 * rather than thrown.
 */
package kotlinx.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlinx.coroutines.internal.DispatchedContinuation
import kotlinx.coroutines.internal.recoverFromStackFrame
import kotlinx.coroutines.scheduling.SchedulerTask

@PublishedApi
internal abstract class DispatchedTask<in T>(
    @JvmField public var resumeMode: Int
) : SchedulerTask() {
    /**
     * run casts this to DispatchedContinuation, so a subclass must supply one; a failed cast is
     * caught and reported as fatal.
     */
    internal abstract val delegate: Continuation<T>

    /**
     * Called exactly once per run, before any cancellation check.
     */
    internal abstract fun takeState(): Any?

    internal open fun getExceptionalResult(state: Any?): Throwable? =
        (state as? CompletedExceptionally)?.cause

    /**
     * The cast is unchecked here, so a wrong type fails only where the caller uses the value.
     */
    @Suppress("UNCHECKED_CAST")
    internal open fun <T> getSuccessfulResult(state: Any?): T =
        state as T

    public final override fun run() {
        assert { resumeMode != MODE_UNINITIALIZED  } // should have been set before dispatching
        // Read before the try so the finally block can still call afterTask when the body throws.
        val taskContext = this.taskContext
        var fatalException: Throwable? = null
        try {
            val delegate = delegate as DispatchedContinuation<T>
            val continuation = delegate.continuation
            val context = continuation.context
            withContinuationContext(continuation, delegate.countOrElement) {
                val state = takeState() // NOTE: Must take state in any case, even if cancelled
                val exception = getExceptionalResult(state)
                // The job is consulted only for successful states in cancellable modes; an
                // exceptional state resumes with its own exception even if the job was cancelled.
                val job = if (exception == null && resumeMode.isCancellableMode) context[Job] else null
                if (job != null && !job.isActive) {
                    val cause = job.getCancellationException()
                    // Hands the taken state to the subclass before it is dropped in favour of the
                    // cancellation cause.
                    cancelCompletedResult(state, cause)
                    val recoveredCause = if (RECOVER_STACK_TRACES && continuation is CoroutineStackFrame) {
                        recoverFromStackFrame(cause, continuation)
                    } else {
                        cause
                    }
                    continuation.resumeWith(Result.failure(recoveredCause))
                } else {
                    if (exception != null) {
                        continuation.resumeWith(Result.failure(exception))
                    } else {
                        continuation.resumeWith(Result.success(getSuccessfulResult(state)))
                    }
                }
            }
        } catch (e: Throwable) {
            fatalException = e
        } finally {
            // runCatching keeps an afterTask failure from replacing the body's exception, so both
            // reach the handler.
            val result = runCatching { taskContext.afterTask() }
            handleFatalException(fatalException, result.exceptionOrNull())
        }
    }

    /**
     * Called with the taken [state] when the job of the context was cancelled before this task ran;
     * the continuation is then resumed with [cause].
     */
    internal open fun cancelCompletedResult(state: Any?, cause: Throwable): Unit {}

    internal fun handleFatalException(exception: Throwable?, finallyException: Throwable?) {
        if (exception === null && finallyException === null) return
        // When both exceptions exist, the finally one is attached as suppressed and the body
        // exception becomes the cause.
        if (exception !== null && finallyException !== null) {
            exception.addSuppressed(finallyException)
        }

        val cause = exception ?: finallyException
        val reason = CoroutinesInternalError("Fatal exception in coroutines machinery for $this. " +
            "Please read KDoc to 'handleFatalException' method and report this incident to maintainers",
            cause!!
        )
        // Reported through the delegate's context exception handling instead of being rethrown
        // from run.
        handleCoroutineException(this.delegate.context, reason)
    }
}
