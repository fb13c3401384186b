package com.talsazo.hrd.base.mvp

import ak.a_2
import ak.b_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.b1_2

/**
 * Base for presenters; mvpView is non-null only between attachView and detachView.
 */
open class BasePresenter<V : MvpView> {
    var mvpView: V? = null
        private set
    private val disposables= a_2()

    private val scope = CoroutineScope(b1_2.b())

    open fun attachView(mvpView: V) {
        this.mvpView = mvpView
    }

    fun addDisposable(dis: b_2){
        disposables.d(dis)
    }

    fun getScope(): CoroutineScope {
        return scope
    }

    fun clearDisposables(){
        disposables.e()
    }

    open fun detachView() {
        // Clearing the view first means any check made after this call sees the presenter as
        // detached.
        mvpView = null

        if(!disposables.g()){
            disposables.e()
        }
    }

    val isViewAttached: Boolean
        get() = mvpView != null

    fun checkViewAttached() {
        if (!isViewAttached) {
            // Thrown by checkViewAttached whenever it runs while no view is attached.
            throw MvpViewNotAttachedException()
        }
    }

    val isAttached: Boolean
        get() =isViewAttached

    private class MvpViewNotAttachedException :
        RuntimeException("Please call Presenter.attachView(MvpView) before requesting data to the Presenter")

}
