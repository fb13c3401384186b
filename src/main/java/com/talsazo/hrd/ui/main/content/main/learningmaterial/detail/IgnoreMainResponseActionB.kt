package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail

import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse

/**
 * Stateless no-op handler for UgcMainResponse. It has the same empty behavior as
 * IgnoreMainResponseActionA.
 */
internal object IgnoreMainResponseActionB : (UgcMainResponse) -> Unit {

    override fun invoke(ignore: UgcMainResponse) {

        fun ignoreMainResponse(ignore: UgcMainResponse) {}
        ignoreMainResponse(ignore = ignore)
    }
}
