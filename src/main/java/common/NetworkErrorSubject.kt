package common

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * The app-wide stream of network failures, observed by BaseActivityBinding to log them.
 */
object NetworkErrorSubject {
    private val errors = PublishSubject.create<Exception>()

    /**
     * Typed as Observable: subscribers can't emit, and see only errors emitted after they
     * subscribe.
     */
    fun observe(): Observable<Exception> = errors
}
