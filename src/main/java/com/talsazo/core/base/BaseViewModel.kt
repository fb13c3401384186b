package com.talsazo.core.base

import ak.CompositeDisposable
import ak.Disposable
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.w_2
import jk.addTo
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.b1_2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOn
import app.reactive.e_2

abstract class BaseViewModel : ViewModel() {
    private val loading = w_2<Boolean>()

    protected val errors = w_2<Throwable>()

    /**
     * Read-only view of errors for observers.
     */
    val error: LiveData<Throwable> = errors

    /**
     * Used with flowOn, so upstream runs in this context while collection stays in the caller's.
     */
    private var scope: CoroutineContext = b1_2.b()

    private val disposables = CompositeDisposable()

    fun setLoading(isLoading: Boolean) = loading.m(isLoading)

    override fun onCleared() {
        super.onCleared()
        // Disposes every subscription added through subscribeWithLoading.
        disposables.c()
    }

    fun <R> e_2<R>.subscribeWithLoading(action: (R) -> Unit): Disposable {
        // Loading is set before subscribing, so it is true until the j block clears it.
        setLoading(true)
        val disposable = this.h {
            action(it)
        }.j {
            setLoading(false)
        }.f {
            errors.m(it)
        }.A({ action(it) }, {
            errors.m(it)
        })

        return disposable.addTo(disposables)
    }

    suspend fun <R> onSuccess(flow: Flow<R>, action: (R) -> Unit) {
        kotlinx.coroutines.flow.e_2.c(
            kotlinx.coroutines.flow.e_2.q(
                kotlinx.coroutines.flow.e_2.r(
                    flow.flowOn(
                        scope
                    )
                ) {
                    setLoading(
                        true
                    )
                }) {
                setLoading(false)
            }
        ) {
            errors.m(it)
        }.collect(ActionCollector(action))
    }

    private class ActionCollector<R>(private val action: (R) -> Unit) :
        FlowCollector<R> {
        override suspend fun emit(value: R) {
            action(value)
        }
    }
}
