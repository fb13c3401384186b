package callback

/** A callback that takes nothing and returns R (Unit for plain notifications). */
typealias VoidCallback<R> = () -> R

/** A callback that takes one value and returns R. */
typealias ValueCallback<T, R> = (T) -> R
