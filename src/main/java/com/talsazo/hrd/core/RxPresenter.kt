/*
 * Ties Rx subscriptions to a lifecycle: when an observed owner reaches ON_DESTROY, the shared
 * CompositeDisposable is disposed.
 */
package com.talsazo.hrd.core

import io.reactivex.disposables.CompositeDisposable
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

open class RxPresenter(val compositeDisposable: CompositeDisposable) :
    LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    open fun onDestroy() {
        compositeDisposable.dispose()
    }

}
