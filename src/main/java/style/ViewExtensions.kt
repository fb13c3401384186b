/*
 * Small View helpers that set background colours, tints, strokes and text colours from colour
 * resources or colour strings, plus a click debouncer, visibility shortcuts and a LiveData observe
 * helper. String variants go through Color.parseColor, which throws on text it can't parse;
 * several of them replace an empty string with white first. The gradient and stroke helpers cast
 * the background to GradientDrawable, so the view's background must be one or the cast throws.
 */
package style

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import con.conicle.aia.betogether.R
import android.os.SystemClock
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * Extension functions สำหรับ View styling
 */

fun View.setBackgroundColorRes(colorRes: Int) {
    this.setBackgroundColor(ContextCompat.getColor(context, colorRes))
}

fun View.setBackgroundColorHex(color: String) {
    if (color.isNotEmpty()) {
        this.setBackgroundColor(Color.parseColor(color))
    } else {
        this.setBackgroundColor(Color.parseColor("#FFFFFF"))
    }
}

fun View.setGradientColorRes(colorRes: Int) {
    (this.background as GradientDrawable).setColor(ContextCompat.getColor(context, colorRes))
}

fun View.setGradientColorHex(color: String) {
    (this.background as GradientDrawable).setColor(Color.parseColor(color))
}

fun View.setGradientColorResAlpha(colorRes: Int, alpha: Float) {
    (this.background as GradientDrawable).apply {
        setColor(ContextCompat.getColor(context, colorRes))
        // alpha is a fraction from 0 to 1 scaled to the drawable's 0–255 range and truncated: 0.5
        // gives (255 * 0.5).toInt() = 127.
        setAlpha((255 * alpha).toInt())
    }
}

fun View.setGradientColorHexAlpha(color: String, alpha: Float) {
    (this.background as GradientDrawable).apply {
        setColor(Color.parseColor(color))
        setAlpha((255 * alpha).toInt())
    }
}

fun View.setBackgroundTintRes(colorRes: Int) {
    this.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, colorRes))
}

fun View.setBackgroundTintHex(color: String) {
    if (color.isNotEmpty()) {
        this.backgroundTintList = ColorStateList.valueOf(Color.parseColor(color))
    } else {
        this.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#FFFFFF"))
    }
}

/**
 * Extension functions สำหรับ CheckBox และ RadioButton styling
 */

fun CheckBox.setCheckBoxTintRes(colorRes: Int) {
    this.buttonTintList = ColorStateList.valueOf(ContextCompat.getColor(context, colorRes))
}

fun CheckBox.setCheckBoxTintHex(color: String) {
    this.buttonTintList = ColorStateList.valueOf(Color.parseColor(color))
}

fun RadioButton.setRadioButtonTintRes(colorRes: Int) {
    this.buttonTintList = ColorStateList.valueOf(ContextCompat.getColor(context, colorRes))
}

fun RadioButton.setRadioButtonTintHex(color: String) {
    this.buttonTintList = ColorStateList.valueOf(Color.parseColor(color))
}

/**
 * Extension functions สำหรับ Stroke styling
 */

fun View.setStrokeAndColorHex(width: Int, color: String, colorRes: Int? = null, colorHex: String? = null) {
    (this.background as GradientDrawable).apply {
        if (color.isNotEmpty()) {
            // Both stroke branches draw a dashed outline with 10-pixel dashes and 10-pixel gaps.
            setStroke(width, Color.parseColor(color), 10.0f, 10.0f)
        } else {
            setStroke(width, Color.parseColor("#FFFFFF"), 10.0f, 10.0f)
        }
        if (colorRes != null) {
            setColor(ContextCompat.getColor(context, colorRes))
        }
        // Applied after colorRes, so when both are given the hex fill wins.
        if (colorHex != null) {
            setColor(Color.parseColor(colorHex))
        }
    }
}

fun View.setStrokeHex(width: Int, color: String) {
    (this.background as GradientDrawable).setStroke(width, Color.parseColor(color), 10.0f, 10.0f)
}

fun View.setStrokeResAndColor(
    strokeWidth: Int,
    strokeColorRes: Int,
    colorRes: Int? = null,
    colorHex: String? = null
) {
    (this.background as GradientDrawable).apply {
        setStroke(strokeWidth, ContextCompat.getColor(context, strokeColorRes))
        if (colorRes != null) {
            setColor(ContextCompat.getColor(context, colorRes))
        }
        // An empty colorHex is skipped, so colorRes, if given, stays as the fill.
        if (colorHex != null && colorHex.isNotEmpty()) {
            setColor(Color.parseColor(colorHex))
        }
    }
}

fun View.setStrokeHexAndColor(
    width: Int,
    color: String,
    colorRes: Int? = null,
    colorHex: String? = null
) {
    (this.background as GradientDrawable).apply {
        if (color.isNotEmpty()) {
            // Solid stroke, unlike the dashed one in setStrokeAndColorHex.
            setStroke(width, Color.parseColor(color))
        } else {
            setStroke(width, Color.parseColor("#FFFFFF"))
        }
        if (colorRes != null) {
            setColor(ContextCompat.getColor(context, colorRes))
        }
        if (colorHex != null && colorHex.isNotEmpty()) {
            setColor(Color.parseColor(colorHex))
        }
    }
}

/**
 * Extension functions สำหรับ ImageView tinting
 */

fun ImageView.setImageTintRes(colorRes: Int) {
    this.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, colorRes))
}

fun ImageView.setImageTintHex(color: String) {
    if (color.isNotEmpty()) {
        this.imageTintList = ColorStateList.valueOf(Color.parseColor(color))
    } else {
        this.imageTintList = ColorStateList.valueOf(Color.parseColor("#FFFFFF"))
    }
}

/**
 * Extension functions สำหรับ TextView color styling
 */

fun TextView.setTextColorRes(colorRes: Int) {
    this.setTextColor(ContextCompat.getColor(context, colorRes))
}

fun TextView.setTextColorHex(color: String) {
    // Accepts colours with or without the leading '#': "FF0000" becomes "#FF0000" before parsing,
    // and an empty string gives white.
    if (color.isNotEmpty() && !color.startsWith("#")) {
        this.setTextColor(Color.parseColor("#$color"))
    } else if (color.isNotEmpty()) {
        this.setTextColor(Color.parseColor(color))
    } else {
        this.setTextColor(Color.parseColor("#FFFFFF"))
    }
}

/**
 * Utility functions สำหรับ SwitchColors
 */

fun SwitchCompat.setSwitchColors(color: Int) {
    // ColorStateList picks the first state set that matches, so unchecked maps to the first colour
    // and checked to the second.
    val states = arrayOf(
        intArrayOf(-android.R.attr.state_checked), // Unchecked state
        intArrayOf(android.R.attr.state_checked)   // Checked state
    )

    // Track: gray_medium when unchecked, color when checked.
    DrawableCompat.setTintList(
        trackDrawable, ColorStateList(
            states, intArrayOf(
                ContextCompat.getColor(context, R.color.gray_medium),
                color
            )
        )
    )
    // The thumb gets -1 in both states, so its tint doesn't follow the checked state.
    DrawableCompat.setTintList(thumbDrawable, ColorStateList(states, intArrayOf(-1, -1)))
}

fun View.setDebouncedClickListener(interval:Long = 1000L, onClick: () -> Unit) {
    val listener = object : View.OnClickListener{
        // Starts at zero, so the first click passes whenever the time elapsed since boot exceeds
        // interval.
        private var lastClickTime: Long = 0

        override fun onClick(v: View) {
            // With interval 1000: a click at 5000 ms fires and records the time after onClick
            // returns; one at 5600 is dropped, and one at 6100 fires. Because the time is taken
            // after the callback, a slow onClick lengthens the blocked window.
            if (SystemClock.elapsedRealtime() - lastClickTime >= interval)
            {
                onClick.invoke()
                lastClickTime = SystemClock.elapsedRealtime()
            }
        }
    }

    // Replaces any click listener set earlier on the view.
    setOnClickListener(listener)
}

/**
 * GONE removes the view from layout as well as hiding it.
 */
fun View.gone() {
    this.visibility = View.GONE
}

fun View.visible() {
    this.visibility = View.VISIBLE
}

/**
 * Observes for as long as this owner's lifecycle allows; body receives the nullable value on each
 * emission.
 */
fun <T, L : LiveData<T>> LifecycleOwner.observe(liveData: L, body: (T?) -> Unit) =
        liveData.observe(this, Observer(body))
