package kotlinx.coroutines

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

/**
 * Completion state holding the [cause] a coroutine finished with;
 * [isHandled] tells whether that exception has already been handled.
 */
@InternalCoroutinesApi
public class CompletedExceptionally(@JvmField val cause: Throwable, handled: Boolean = false) {
    /**
     * An Int (0 or 1) rather than a Boolean, because AtomicIntegerFieldUpdater only works on
     * volatile int fields.
     */
    @Volatile
    private var _handled = if (handled) 1 else 0
    val isHandled: Boolean get() = _handled != 0
    /**
     * Returns true only for the one caller that flips 0 to 1. Later calls, or a cause created as
     * handled, return false.
     */
    fun makeHandled(): Boolean = handledUpdater.compareAndSet(this, 0, 1)

    companion object {
        // The string must equal the field name. Renaming `_handled` makes the updater fail when
        // the class is initialised.
        private val handledUpdater = AtomicIntegerFieldUpdater.newUpdater(CompletedExceptionally::class.java, "_handled")
    }

    override fun toString(): String = "$classSimpleName[$cause]"
}
