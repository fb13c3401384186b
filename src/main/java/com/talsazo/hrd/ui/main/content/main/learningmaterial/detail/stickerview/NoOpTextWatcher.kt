/*
 * Implements every TextWatcher callback with an empty body, so registering it reacts to no edit;
 * TextSticker attaches one to its editor.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.stickerview

import android.text.Editable
import android.text.TextWatcher

class NoOpTextWatcher : TextWatcher {
    override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
    }

    override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
    }

    override fun afterTextChanged(editable: Editable) {
    }
}
