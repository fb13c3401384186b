/*
 * No-op for callers that must pass a (FlashCardComponentResponse) -> Unit but have nothing to do
 * with the result.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail

import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse

internal object IgnoreComponentAction : (UgcMainResponse.FlashCardComponentResponse) -> Unit {

    override fun invoke(ignore: UgcMainResponse.FlashCardComponentResponse) {

        fun ignoreEmptyResponse(ignore: UgcMainResponse.FlashCardComponentResponse) {}
        ignoreEmptyResponse(ignore = ignore)
    }
}
