package com.talsazo.hrd.data.model.response.success.flashcard

/**
 * A shape or sticker image offered by the flash card editor.
 */
data class ShapeList(
    val id: Int = 0,
    val image: String? = null
)
