/*
 * Gives view models a shared error LiveData, a loading flag and a disposable bag, plus helpers
 * that run an Rx Observable or a coroutine Flow while toggling loading and posting failures to
 * errors. Rx subscriptions gathered in disposables are all disposed when the view model is
 * cleared.
 */
package com.talsazo.core.base

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import io.reactivex.rxkotlin.addTo
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import io.reactivex.Observable

abstract class BaseViewModel : ViewModel() {
    private val loading = MutableLiveData<Boolean>()

    protected val errors = MutableLiveData<Throwable>()

    val error: LiveData<Throwable> = errors

    private var scope: CoroutineContext = Dispatchers.IO

    private val disposables = CompositeDisposable()

    /**
     * postValue lets this be called from any thread, such as IO workers; quick successive posts
     * may collapse into the last value.
     */
    fun setLoading(isLoading: Boolean) = loading.postValue(isLoading)

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    fun <R> Observable<R>.subscribeWithLoading(action: (R) -> Unit): Disposable {
        // Loading is set before subscribing, so it is true until the doOnTerminate block clears it.
        setLoading(true)
        val disposable = this.doOnNext {
            action(it)
        }.doOnTerminate {
            setLoading(false)
        }.doOnError {
            errors.postValue(it)
        }.subscribe({ }, {
            errors.postValue(it)
        })

        return disposable.addTo(disposables)
    }

    /**
     * flowOn only moves the upstream flow to IO; onStart, onCompletion, catch and the action still
     * run in the collector's context. Because catch sits after onCompletion, loading is cleared
     * before the error is posted, and exceptions thrown by action are not caught here.
     */
    suspend fun <R> onSuccess(flow: Flow<R>, action: (R) -> Unit) {
        flow.flowOn(
            scope
        ).onStart {
            setLoading(
                true
            )
        }.onCompletion {
            setLoading(false)
        }.catch {
            errors.postValue(it)
        }.collect(ActionCollector(action))
    }

    private class ActionCollector<R>(private val action: (R) -> Unit) :
        FlowCollector<R> {
        override suspend fun emit(value: R) {
            action(value)
        }
    }
}
