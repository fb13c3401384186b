/*
 * Pairs flashcard data from UgcMainResponse with an optional image and a sort position.
 */
package com.talsazo.hrd.data.model.request

import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse

data class FlashCardComponentRequest(
    val data: UgcMainResponse.FlashCardData,
    val image: String?,
    val sort: Int
)
