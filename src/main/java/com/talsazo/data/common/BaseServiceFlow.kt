/*
 * Wraps one service call in a cold Flow: each collection runs onStart, calls request, may retry,
 * maps the response with convert and rethrows any error to the collector.
 */
package com.talsazo.data.common

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.retryWhen
import java.net.SocketException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import kotlin.reflect.KClass

abstract class BaseServiceFlow<Response, Model> {
    open fun execute(): Flow<Model> {
        return flow {
            onStart()
            // The single Unit emission drives the request map; since retryWhen re-collects
            // everything above it, a retry reruns onStart and request.
            emit(Unit)
        }.map {
            request()
        }.retryWhen { cause, attempt ->
            validateRetry(cause, attempt, isRetryEnabled())
        }.map {
            convert(it)
        }.catch {
            throwError(it)
        }
    }

    abstract suspend fun request(): Response
    protected fun onStart() {}
    abstract fun convert(data: Response): Model
    open suspend fun validateRetry(
        cause: Throwable,
        attempt: Long,
        isRetryEnabled: Boolean
    ): Boolean {
        // attempt starts at 0, so this allows one retry; the cause's exact class must be listed,
        // so subclasses of these exceptions do not retry.
        if (isRetryEnabled && retryExceptions.contains(cause::class) && attempt < 1) {
            delay(5)
            return true
        }
        return false
    }

    open fun isRetryEnabled(): Boolean = true
    protected fun throwError(cause: Throwable) {
        throw cause
    }

    protected companion object {
        private val retryExceptions = listOf<KClass<out Exception>>(
            SocketTimeoutException::class,
            SocketException::class,
            TimeoutException::class
        )
    }
}
