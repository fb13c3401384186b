package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail

import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse

/**
 * Singleton no-op for a UgcMainResponse. Invoking it discards the response without touching any
 * state.
 */
internal object IgnoreMainResponseActionA : (UgcMainResponse) -> Unit {

    override fun invoke(ignore: UgcMainResponse) {

        fun ignoreMainResponse(ignore: UgcMainResponse) {}
        ignoreMainResponse(ignore = ignore)
    }
}
