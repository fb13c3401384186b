package com.talsazo.hrd.data.model.response.success.account

/**
 * Body of the learning path view type update.
 */
data class UpdateLearningPathViewTypeRequest(
    val type: Int = 0
)
