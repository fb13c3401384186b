package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail

import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse

/**
 * Another empty UgcMainResponse handler. Calling it does nothing and returns immediately.
 */
internal object IgnoreMainResponseActionC : (UgcMainResponse) -> Unit {

    override fun invoke(ignore: UgcMainResponse) {

        fun ignoreMainResponse(ignore: UgcMainResponse) {}
        ignoreMainResponse(ignore = ignore)
    }
}
