package com.talsazo.hrd.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * Shows and hides the soft keyboard.
 */
object KeyboardUtil {

    /** Hides the keyboard opened for the window that view belongs to. */
    fun hideKeyboard(context: Context, view: View?) {
        // Uses the view's window, else the activity's focused view. Does nothing when there is
        // neither.
        val token = view?.windowToken ?: (context as? Activity)?.currentFocus?.windowToken ?: return
        inputMethodManager(context).hideSoftInputFromWindow(token, 0)
    }

    /** Hides the keyboard of the activity's focused view. */
    fun hideKeyboard(context: Context) {
        // When nothing has focus, the call does nothing.
        hideKeyboard(context, (context as? Activity)?.currentFocus)
    }

    fun hideKeyboard(view: View) {
        hideKeyboard(view.context, view)
    }

    /** Opens the keyboard for view, or for the activity's focused view when view is null. */
    fun showKeyboard(context: Context, view: View? = null) {
        val target = view ?: (context as? Activity)?.currentFocus
        if (target != null) {
            // Focus comes first, since the input method opens only for a focused view.
            target.requestFocus()
            inputMethodManager(context).showSoftInput(target, InputMethodManager.SHOW_IMPLICIT)
        } else {
            // Without a target the keyboard is toggled, so an open keyboard may close instead.
            @Suppress("DEPRECATION")
            inputMethodManager(context).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
        }
    }

    /** Touching anything in root other than a text field closes the keyboard. */
    @SuppressLint("ClickableViewAccessibility")
    fun setupHideKeyboard(activity: Activity, root: View) {
        // Text fields keep their own touches and never close the keyboard.
        if (root !is EditText) {
            root.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN) hideKeyboard(activity)
                // Returning false lets the touch continue to the view's own handling.
                false
            }
        }
        if (root is ViewGroup) {
            // Walks every descendant present now. Views added later get no listener.
            for (i in 0 until root.childCount) setupHideKeyboard(activity, root.getChildAt(i))
        }
    }

    private fun inputMethodManager(context: Context): InputMethodManager =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
}
