package com.talsazo.hrd.util

/** Invokes [bothNotNull] only when both values are non-null. */
object NullSafeUtils {
  fun <T1 : Any, T2 : Any> ifBothNotNull(t1: T1?, t2: T2?, bothNotNull: (T1, T2) -> Unit) {
    // When either value is null the consumer is never called and nothing else happens.
    if (t1 != null && t2 != null) bothNotNull.invoke(t1, t2)
  }
}
