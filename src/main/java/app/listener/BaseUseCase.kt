package app.listener

import io.reactivex.Observable

/**
 * The Rx twin of com.talsazo.core.base.UseCase: subclasses fetch, callers execute.
 */
abstract class BaseUseCase<Request, Result> {
    abstract fun fetch(request: Request): Observable<Result>

    /**
     * Callers go through execute; subclasses only supply fetch.
     */
    fun execute(request: Request): Observable<Result> = fetch(request)
}
