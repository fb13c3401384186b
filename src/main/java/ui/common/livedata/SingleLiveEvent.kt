package ui.common.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A lifecycle-aware observable that sends only new updates after subscription.
 *
 * Observers are only notified after an explicit call to setValue(); a value already
 * delivered is not delivered again.
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {

    /**
     * This one flag is shared by every observer, so after each setValue only the first observer
     * notified receives the value.
     */
    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        hasObservers()
        super.observe(owner, Observer { t -> notifyPendingObserver(this,observer,t)})
    }

    companion object {
        // Delivers the value only if it was set since the last delivery.
        private fun <T> notifyPendingObserver(liveEvent: SingleLiveEvent<T>, observer: Observer<in T>, t: T?) {
            // compareAndSet clears the flag while reading it, so one setValue is delivered at most
            // once, even to several observers.
            if (liveEvent.pending.compareAndSet(true, false)) observer.onChanged(t)
        }
    }

    override fun setValue(t: T?) {
        // Set before super.setValue, which notifies the observers, so they find the flag raised.
        pending.set(true)
        super.setValue(t)
    }
}
