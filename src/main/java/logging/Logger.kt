package logging

import android.util.Log

/**
 * The app's log: messages and throwables go to logcat under one tag. A message given with
 * arguments is a format string for them.
 */
object Logger {

    private const val TAG = "HRD"

    /**
     * Same as debug: both log at debug level.
     */
    fun log(message: String, vararg args: Any?) {
        Log.d(TAG, format(message, args))
    }

    fun debug(message: String, vararg args: Any?) {
        Log.d(TAG, format(message, args))
    }

    fun info(message: String, vararg args: Any?) {
        Log.i(TAG, format(message, args))
    }

    fun error(message: String, vararg args: Any?) {
        Log.e(TAG, format(message, args))
    }

    fun logThrowable(throwable: Throwable) {
        Log.e(TAG, throwable.message, throwable)
    }

    fun logThrowableWithMessage(throwable: Throwable, message: String) {
        Log.e(TAG, message, throwable)
    }

    /**
     * Without arguments the message is logged as is, so a literal % needs no escaping. With
     * arguments, a bad pattern makes String.format throw.
     */
    private fun format(message: String, args: Array<out Any?>): String =
        if (args.isEmpty()) message else String.format(message, *args)
}
