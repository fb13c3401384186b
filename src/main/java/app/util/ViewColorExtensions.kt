/*
 * Colour helpers for views that take hex strings or colour resources. Each string setter turns an
 * empty string into white and passes any other text to Color.parseColor, which throws on malformed
 * input. The stroke helpers cast the view's background to GradientDrawable, so the background must
 * be one.
 */
package app.util

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * The call inside resolves to the platform Int overload, so this String overload does not recurse.
 */
fun View.setBackgroundColor(color: String) {
    if (color.length > 0) {
        setBackgroundColor(Color.parseColor(color))
    } else {
        setBackgroundColor(Color.parseColor("#FFFFFF"))
    }
}

fun View.setBackgroundTintRes(@ColorRes colorRes: Int) {
    // The colour resource is resolved through the view's own context.
    backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, colorRes))
}

fun View.setBackgroundTint(color: String) {
    if (color.length > 0) {
        backgroundTintList = ColorStateList.valueOf(Color.parseColor(color))
    } else {
        backgroundTintList = ColorStateList.valueOf(Color.parseColor("#FFFFFF"))
    }
}

fun View.setStrokeAndFill(strokeWidth: Int, @ColorRes strokeColorRes: Int, @ColorRes fillColorRes: Int? = null, fillColor: String? = null) {
    (background as GradientDrawable).let {
        it.setStroke(strokeWidth, ContextCompat.getColor(context, strokeColorRes))
        // When both fill arguments are given, fillColor is applied last and wins.
        if (fillColorRes != null) {
            it.setColor(ContextCompat.getColor(context, fillColorRes))
        }
        if (fillColor != null) {
            it.setColor(Color.parseColor(fillColor))
        }
    }
}


fun View.setStrokeColor(strokeWidth: Int, color: String, @ColorRes fillColorRes: Int? = null, fillColor: String? = null) {
    (background as GradientDrawable).let {
        if (color.length > 0) {
            it.setStroke(strokeWidth, Color.parseColor(color))
        } else {
            it.setStroke(strokeWidth, Color.parseColor("#FFFFFF"))
        }
        if (fillColorRes != null) {
            it.setColor(ContextCompat.getColor(context, fillColorRes))
        }
        // As in setStrokeAndFill, a fillColor string overrides a fillColorRes passed in the same
        // call.
        if (fillColor != null) {
            it.setColor(Color.parseColor(fillColor))
        }
    }
}

fun ImageView.setImageTint(color: String) {
    if (color.length > 0) {
        imageTintList = ColorStateList.valueOf(Color.parseColor(color))
    } else {
        imageTintList = ColorStateList.valueOf(Color.parseColor("#FFFFFF"))
    }
}

// Accepts hex colours with or without a leading '#'
fun TextView.setTextColor(color: String) {
    // A value like "FF0000" is parsed as "#FF0000". The inner call is the platform Int overload.
    if (color.length > 0 && !color.startsWith("#")) {
        setTextColor(Color.parseColor("#$color"))
    } else if (color.length > 0) {
        setTextColor(Color.parseColor(color))
    } else {
        setTextColor(Color.parseColor("#FFFFFF"))
    }
}
