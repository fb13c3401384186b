/*
 * Holds a view reference from attachView until detachView, collects RxJava disposables that are
 * cleared on detach, and exposes a coroutine scope on the IO dispatcher. checkViewAttached throws
 * when no view is attached.
 */
package com.talsazo.hrd.base.mvp

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

open class BasePresenter<V : MvpView> {
    private var attachedView: V? = null

    /** Kotlin callers read the view both as mvpView and as getMvpView(). */
    val mvpView: V?
        @JvmName("mvpView") get() = attachedView

    fun getMvpView(): V? = attachedView

    /**
     * clear() disposes the added items but leaves the container usable, so the presenter can
     * attach and add disposables again after detachView.
     */
    private val disposables= CompositeDisposable()

    private val scope = CoroutineScope(Dispatchers.IO)

    open fun attachView(mvpView: V) {
        this.attachedView = mvpView
    }

    fun addDisposable(dis: Disposable){
        disposables.add(dis)
    }

    fun getScope(): CoroutineScope {
        return scope
    }

    fun clearDisposables(){
        disposables.clear()
    }

    open fun detachView() {
        attachedView = null

        if(!disposables.isDisposed){
            disposables.clear()
        }
    }

    val isViewAttached: Boolean
        get() = attachedView != null

    fun checkViewAttached() {
        if (!isViewAttached) {
            throw MvpViewNotAttachedException()
        }
    }

    val isAttached: Boolean
        get() =isViewAttached

    private class MvpViewNotAttachedException :
        RuntimeException("Please call Presenter.attachView(MvpView) before requesting data to the Presenter")

}
