/*
 * Pairs an integer score with a message text for a review.
 */
package com.talsazo.hrd.data.model.request

data class ReviewMessageRequest(
    val score: Int,
    val message: String
)
