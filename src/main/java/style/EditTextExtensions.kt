/*
 * Attaches TextWatchers to an EditText that act only in afterTextChanged: two of them switch a
 * send control's tint between an empty and a non-empty colour, and one forwards the text to a
 * callback. Each call adds another watcher without removing earlier ones. No colour is applied
 * until the first text change, so the control's starting tint must be set elsewhere.
 */
package style

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

/**
 * Extension functions สำหรับ EditText handling
 */

fun EditText.bindSendButtonColor(emptyColor: String, textColor: String, btnSend: ImageView) {
    this.addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(editable: Editable?) {
            // A null editable stringifies to "null", so it takes the non-empty branch; an empty
            // colour string falls back to white inside setImageTintHex.
            if (editable.toString().isEmpty()) {
                btnSend.setImageTintHex(emptyColor)
            } else {
                btnSend.setImageTintHex(textColor)
            }
        }
    })
}

fun EditText.bindTextViewSendColor(emptyColor: String, textColor: String, btnSend: TextView) {
    this.addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(editable: Editable?) {
            if (editable.toString().isEmpty()) {
                btnSend.setBackgroundTintHex(emptyColor)
            } else {
                btnSend.setBackgroundTintHex(textColor)
            }
        }
    })
}

fun EditText.bindTextChangedCallback(callBack: (Editable?) -> Unit) {
    this.addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(editable: Editable?) {
            callBack(editable)
        }
    })
}
