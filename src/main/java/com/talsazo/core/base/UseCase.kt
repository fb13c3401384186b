/*
 * execute maps the request lazily on each collection, then flattens the single Flow returned by
 * fetch, passing statusRetry through (true by default).
 */
package com.talsazo.core.base

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow

abstract class UseCase<Request, Result> {
    abstract fun mapRequest(request: Request): Request

    protected abstract suspend fun fetch(
        request: Request,
        statusRetry: Boolean
    ): Flow<Result>

    fun execute(request: Request, statusRetry: Boolean = true): Flow<Result> {
        return flow {
            emit(mapRequest(request))
        }.flatMapConcat {
            fetch(it, statusRetry)
        }
    }
}
